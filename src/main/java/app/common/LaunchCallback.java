/*
 * Continues a pending launch when the ad flow reports back. A true result also shows a thank-you
 * toast, and the emulator starts in either case from the task's fields.
 */
package app.common;

import ads.mediation.AdCallback;

import com.veldemex.gamebox.R;

public class LaunchCallback implements AdCallback{
    private final LaunchTask launchTask;

    public LaunchCallback(LaunchTask launchTask) {
        this.launchTask = launchTask;
    }

    @Override
    public void onAdResult(boolean result) {
        if (result) DialogUtils.showStringToast(launchTask.activity, R.string.thanks_for_playing);
        EmulatorLauncher.launchEmulatorGame(launchTask.activity, launchTask.gameId, launchTask.console, launchTask.path);
    }
}
