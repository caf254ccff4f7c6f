/*
 * Holds four strings, each starting empty and set through its own setter; the fields are
 * package-private, so classes in the same package can read them directly.
 */
package com.belsanix.astroguide;

public class TextValues {
    String first = "";
    String second = "";
    String third = "";
    String fourth = "";

    public void setSecond(String second) {
        this.second = second;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setThird(String third) {
        this.third = third;
    }
}
