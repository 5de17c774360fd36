/*
 * Shows short messages through two shared Toast objects: one for plain messages and one that
 * carries a success icon. A new message reuses the current toast's object instead of building
 * another. Each call starts a thread that posts the real work to the main looper's handler, so
 * these may be called from any thread. synObj guards the creation and reuse of both toasts.
 */
package com.elravo.king.framework.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elravo.ifa.app.pro.R;

public class ToastUtil
{
    /**
     * Bound to the main looper, so every toast is created and shown on the UI thread.
     */
    static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created with the Context of the first call and kept in this static field; later calls only
     * change its text and duration.
     */
    static Toast toast = null;
    static Toast toastSuccess = null;
    static Object synObj = new Object();

    public static void showMessage(Context act, String msg)
    {
        showMessage(act, msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context act, int msg)
    {
        showMessage(act, msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final Context act, final String msg,
                                   final int len)
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        synchronized (synObj)
                        {
                            if (toast != null)
                            {
                                toast.setText(msg);
                                // len is expected to be Toast.LENGTH_SHORT or Toast.LENGTH_LONG;
                                // the two-argument overloads pass LENGTH_SHORT.
                                toast.setDuration(len);
                            }
                            else
                            {
                                toast = Toast.makeText(act, msg, len);
                            }

                            toast.show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Works like the String version, but msg is a string resource id and goes to setText(int) and
     * makeText(int).
     */
    public static void showMessage(final Context act, final int msg,
                                   final int len)
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        synchronized (synObj)
                        {
                            if (toast != null)
                            {
                                toast.setText(msg);
                                toast.setDuration(len);
                            }
                            else
                            {
                                toast = Toast.makeText(act, msg, len);
                            }

                            toast.show();
                        }
                    }
                });
            }
        }).start();
    }

    public static void showSuccessMessage(final Context act, final String msg,
                                          final int len)
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        synchronized (synObj)
                        {
                            // Success messages use their own toast, so the icon added at creation
                            // never shows on plain messages, and plain messages never change its
                            // text.
                            if (toastSuccess != null)
                            {
                                toastSuccess.setText(msg);
                                toastSuccess.setDuration(len);
                            }
                            else
                            {
                                toastSuccess = Toast.makeText(act, msg, len);
                                // The default toast view is a LinearLayout, where one is given
                                // (from targetSdk 30 a text toast has none). The success icon is
                                // inserted at index 0 so it appears before the text, and only
                                // when the toast is first created.
                                LinearLayout toastView = (LinearLayout) toastSuccess
                                        .getView();
                                ImageView imageView = new ImageView(act);
                                imageView
                                        .setImageResource(R.drawable.toast_success);
                                if (toastView != null)
                                {
                                    toastView.addView(imageView, 0);
                                }
                            }

                            toastSuccess.show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Alias for showMessage with the short duration.
     */
    public static void show(Context act, String msg)
    {
        showMessage(act, msg);
    }
}
