/* Stand-in for the native library that BaseApp loads: an empty shared library, named as the
   decrypt_string stand-in names it, so that System.loadLibrary finds it. */
void stub_native_library_placeholder(void) {}
