package com.ralnovia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralnovia.ctr.GameController;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays Unity's part under Robolectric. It launches the game's activity, then makes the calls named in
 * -Dcalls in order, e.g. -Dcalls="Init:Game,InitUmeng,GetAdData,ShowBanner". A call is a GameController method, or
 * Class.method of com.ralnovia.ctr or com.ralnovia.mbad (through getInstance() where the class has one), with its
 * arguments after ':'. Between calls the main looper runs for five seconds of frames, as Unity's would. Each return
 * value is printed, and UnityPlayer prints each message sent to the game; so is a new toast, started activity or dialog.
 * Run: mvn -q test -Dtest=UnityHostExample -Dcalls="..."
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    /** Starts the game's launcher activity, which makes itself UnityPlayer.currentActivity. */
    public static Activity start()
    {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /** Runs the main looper for the given game time, one 20 ms frame at a time, giving background work real time too. */
    public static void frames(long millis) throws InterruptedException
    {
        for (long t = 0; t < millis; t += 20)
        {
            Thread.sleep(4);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Makes one call as Unity does: by class and method name, with string arguments (the last one may hold ':'). */
    public static Object call(Activity activity, String call) throws Exception
    {
        int colon = call.indexOf(':');
        String name = colon < 0 ? call : call.substring(0, colon);
        String rest = colon < 0 ? null : call.substring(colon + 1);
        Class<?> type = GameController.class;
        if (name.contains("."))
        {
            String cls = name.substring(0, name.indexOf('.'));
            name = name.substring(name.indexOf('.') + 1);
            try
            {
                type = Class.forName("com.ralnovia.ctr." + cls);
            }
            catch (ClassNotFoundException e)
            {
                type = Class.forName("com.ralnovia.mbad." + cls);
            }
        }
        for (Method m : type.getMethods())
        {
            Class<?>[] params = m.getParameterTypes();
            int strings = 0;
            for (Class<?> p : params)
            {
                if (!Context.class.isAssignableFrom(p)) strings++;
            }
            String[] parts = rest == null || strings == 0 ? new String[0] : rest.split(":", strings);
            if (!m.getName().equals(name) || strings != parts.length || (rest != null && strings == 0))
            {
                continue;
            }
            Object[] args = new Object[params.length];
            for (int i = 0, a = 0; i < params.length; i++)
            {
                if (Context.class.isAssignableFrom(params[i])) args[i] = activity;
                else if (params[i] == boolean.class) args[i] = Boolean.parseBoolean(parts[a++]);
                else if (params[i] == int.class) args[i] = Integer.parseInt(parts[a++]);
                else args[i] = parts[a++];
            }
            Object target = null;
            if (!Modifier.isStatic(m.getModifiers()))
            {
                target = type == GameController.class ? new GameController() : type.getMethod("getInstance").invoke(null);
            }
            return m.invoke(target, args);
        }
        throw new NoSuchMethodException(call);
    }

    /** Prints what the player now sees besides the game: a new toast, a started activity, a new dialog. */
    private static void screen(Activity activity, Object[] last)
    {
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != last[0])
        {
            System.out.println("  toast: " + toast);
        }
        last[0] = toast;
        for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; )
        {
            System.out.println("  started: " + i.toUri(0));
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != last[1] && dialog.isShowing())
        {
            System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
        }
        last[1] = dialog;
        if (activity.isFinishing())
        {
            System.out.println("  the activity is finishing");
        }
    }

    @Test
    public void run() throws Exception
    {
        Activity activity = start();
        Object[] last = new Object[2];
        for (String call : System.getProperty("calls", "Init:Game").split(","))
        {
            System.out.println("call " + call.trim());
            System.out.println("  -> " + call(activity, call.trim()));
            frames(5000);
            screen(activity, last);
        }
    }
}
