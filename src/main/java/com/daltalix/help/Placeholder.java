/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.daltalix.help;

class Placeholder {
}
