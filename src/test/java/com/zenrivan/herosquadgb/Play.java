/*
 * Without the play.steps property it only starts the app and prints the first screen. With it,
 * each line is trimmed and lines that are blank or start with # are skipped; every other line runs
 * as one PlayHost step and is followed by a print of the resulting state.
 */
package com.zenrivan.herosquadgb;

import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: brings up the app as the launcher does, then runs the steps of the file named by
 * -Dplay.steps (see README), printing what the player would see after each step.
 */
public class Play extends PlayHost {

    @Test
    public void play() throws Exception {
        String file = System.getProperty("play.steps");
        // A developer's device: the SDK's log switch app is installed, so the app's logs print.
        ActivityInfo logSwitch = new ActivityInfo();
        logSwitch.packageName = "com.zenrotor.openlogapp";
        logSwitch.name = "com.zenrotor.openlogapp.MainActivity";
        // Registering the activity with the shadow package manager makes package manager queries
        // for it succeed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(logSwitch);
        // Robolectric's ShadowLog then echoes android.util.Log output to standard output.
        ShadowLog.stream = System.out;
        start();
        print("start");
        if (file == null) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            step(line);
            print(line);
        }
    }
}
