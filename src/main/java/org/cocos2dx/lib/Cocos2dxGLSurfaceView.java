/*
 * A GLSurfaceView that takes the game's renderer and keeps a reference to the text field used for
 * input.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/** The surface the game draws on. */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private Cocos2dxEditText mEditText;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    /**
     * GLSurfaceView.setRenderer may run only once per view and throws on a second call.
     */
    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        setRenderer(renderer);
    }

    public void setCocos2dxEditText(Cocos2dxEditText editText) {
        mEditText = editText;
    }
}
