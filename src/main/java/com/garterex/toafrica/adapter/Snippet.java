/*
 * Declares an entry point whose main method has an empty body and does nothing.
 */
package com.garterex.toafrica.adapter;

public class Snippet {
    public static void main(String[] args){

    }
}
