// Stand-in for BaseRecyclerViewAdapterHelper 2.x's SectionEntity, written from the app's callers: a list entry that
// is either a section header with its title or an item holding t.
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {
    public boolean isHeader;
    public String header;
    public T t;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
