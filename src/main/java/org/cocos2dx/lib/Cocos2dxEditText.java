package org.cocos2dx.lib;

import android.content.Context;
import android.widget.EditText;

/** The text field that takes the game's text input. */
public class Cocos2dxEditText extends EditText {
    public Cocos2dxEditText(Context context) {
        super(context);
    }
}
