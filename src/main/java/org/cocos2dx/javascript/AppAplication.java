/*
 * Application subclass that adds nothing, inheriting all behaviour from NiuSuperApplication.
 */
package org.cocos2dx.javascript;

import weltatra.superniu.android.sdk.application.NiuSuperApplication;

public class AppAplication extends NiuSuperApplication {
}
