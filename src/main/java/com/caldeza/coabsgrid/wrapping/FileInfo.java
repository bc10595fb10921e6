package com.caldeza.coabsgrid.wrapping;

/**
   The FileInfo class encapsulates information necessary to generate
   an actual files in the file system.
 */
class FileInfo {
    // the path of the file to generate
    private String path;


    /**
       This class simply encapsulates information necessary to generate
       an actual file in the file system.

       @param inPath the path name
     */
    public FileInfo(String inPath) {
        // The path is stored as given, with no check for null or for whether the file already
        // exists.
        path = inPath;
    }

    /**
       Return the path of this FileInfo as a String.
     */
    public String toString() {
        // Returns the raw path, so the object can be used directly wherever a path string is
        // expected.
        return path;
    } 
}
