package com.zenbefen.android.factory.bean;

/**
 * A tag (sort) of a module's content, as the content API lists it.
 */
public class TagBean implements Cloneable {
    private String id;
    private String name;
    /** "1" when the column has second-level columns. */
    private String haveSecondColumn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHaveSecondColumn() {
        return haveSecondColumn;
    }

    public void setHaveSecondColumn(String haveSecondColumn) {
        this.haveSecondColumn = haveSecondColumn;
    }

    @Override
    public TagBean clone() {
        try {
            return (TagBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
