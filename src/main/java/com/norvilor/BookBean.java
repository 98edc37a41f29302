/*
 * Mutable holder pairing a book name with an int background value; its fields are public as well
 * as exposed through getters and setters.
 */
package com.norvilor;

public class BookBean {
    public String bookName;
    public int bookBgSrc;

    /**
     * Leaves bookName null and bookBgSrc zero.
     */
    public BookBean() {
    }

    public BookBean(String bookName, int bookBgSrc) {
        this.bookName = bookName;
        this.bookBgSrc = bookBgSrc;
    }

    public String getBookName() {
        return bookName;
    }

    public int getBookBgSrc() {
        return bookBgSrc;
    }

    public void setBookBgSrc(int bookBgSrc) {
        this.bookBgSrc = bookBgSrc;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
}
