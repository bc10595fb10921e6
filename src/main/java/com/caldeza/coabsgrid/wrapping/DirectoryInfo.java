package com.caldeza.coabsgrid.wrapping;

/**
   The DirectoryInfo class encapsulates information necessary to generate
   an actual directory in the file system.
 */
class DirectoryInfo {
    // the path of the directory to generate
    private String path;


    /**
       This class simply encapsulates information necessary to generate
       an actual directory in the file system.

       @param inPath the path name
     */
    public DirectoryInfo(String inPath) {
        // The path is stored as given, with no check that it is non-null or names a real location;
        // creating the directory happens elsewhere.
        path = inPath;
    }

    /**
       Return the path of this DirectoryInfo as a String.
     */
    public String toString() {
        // Returns the raw path, so printing a DirectoryInfo or concatenating it yields the path
        // itself.
        return path;
    } 
}
