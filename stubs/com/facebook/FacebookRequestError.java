// Stand-in for Facebook's request error.
package com.facebook;

public class FacebookRequestError {
}
