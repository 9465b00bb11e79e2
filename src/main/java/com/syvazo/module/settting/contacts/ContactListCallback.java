package com.syvazo.module.settting.contacts;

import com.syvazo.model.ContactItem;

/**
 * Lets the contact edit pages tell the contact list what changed: an item deleted, an item
 * edited in place, or a new item that needs a reload from the server.
 */
public interface ContactListCallback {
    void deletItem(ContactItem item);

    void updata();

    void reload();
}
