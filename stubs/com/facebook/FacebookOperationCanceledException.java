// Stand-in for Facebook's cancelled-login exception.
package com.facebook;

public class FacebookOperationCanceledException extends RuntimeException {
}
