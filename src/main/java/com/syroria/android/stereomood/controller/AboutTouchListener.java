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
  public final boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction())
    {
    // Returning false lets the view handle the touch normally.
    case MotionEvent.ACTION_DOWN:
    case MotionEvent.ACTION_UP:
      if (!view.hasFocus())
        view.requestFocus();
      break;
    }
    return false;
  }
}
