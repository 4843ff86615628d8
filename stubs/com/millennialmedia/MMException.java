// Stand-in for Millennial Media: an error of its calls.
package com.millennialmedia;

public class MMException extends Exception {
}
