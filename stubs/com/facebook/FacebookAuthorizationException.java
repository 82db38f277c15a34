// Stand-in for Facebook's refused-login exception.
package com.facebook;

public class FacebookAuthorizationException extends RuntimeException {
}
