package com.caldeza.coabsgrid.wrapping;

/**
   This exception is thrown when a file exists, but should not.  In
   particular, it will be thrown when we ask to create a new file,
   but that file is already there.
 */
class FileExistsException extends Exception {}
