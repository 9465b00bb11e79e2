// Replaces the sectioned RecyclerView adapter library's StatelessSection: a Section that is always
// in the loaded state (its items are shown).
package io.github.luizgrp.sectionedrecyclerviewadapter;

public abstract class StatelessSection extends Section {
    public StatelessSection(SectionParameters parameters) {
        super(parameters);
    }
}
