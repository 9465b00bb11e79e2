/*
 * Fieldless class with only a no-argument constructor; instances carry no data.
 */
package com.syvazo.plugin.widget.model;

public class LanguageDownloadFinishEvent {
    public LanguageDownloadFinishEvent(){
    }
}
