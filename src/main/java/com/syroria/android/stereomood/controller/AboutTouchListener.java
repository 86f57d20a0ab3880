package com.syroria.android.stereomood.controller;

import android.view.MotionEvent;
import android.view.View;

final class AboutTouchListener
    implements View.OnTouchListener
{
  final AboutActivity aboutActivity;

  AboutTouchListener(AboutActivity activity)
  {
    aboutActivity = activity;
  }

  // Takes focus for the touched view on touch down and up
  public final boolean onTouch(View view, MotionEvent motionevent)
  {
    switch (motionevent.getAction())
    {
    // 0 and 1 are ACTION_DOWN and ACTION_UP. Returning false lets the view handle the touch
    // normally.
    case 0:
    case 1:
      if (!view.hasFocus())
        view.requestFocus();
      break;
    }
    return false;
  }
}
