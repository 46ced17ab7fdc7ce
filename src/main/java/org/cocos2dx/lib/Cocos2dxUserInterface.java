package org.cocos2dx.lib;

/** What the native game calls on the Java side, through Cocos2dxUser.userInferface. */
public interface Cocos2dxUserInterface {
    void userInfo(String value0, String value1, String value2);
}
