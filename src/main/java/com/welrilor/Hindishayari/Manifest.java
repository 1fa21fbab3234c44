package com.welrilor.Hindishayari;

/**
 * Permission name string; its prefix is belnevik.name.onphoto, not this class's package.
 */
public final class Manifest { 
    public final static class permission {
        public final static String C2D_MESSAGE = "belnevik.name.onphoto.permission.C2D_MESSAGE";
    }
}
