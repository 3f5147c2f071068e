package com.zenrivan.herosquadgb;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: brings up the app as the launcher does, then runs the steps of the file named by
 * -Dplay.steps (see README), printing what the player would see after each step.
 */
public class Play extends PlayHost {

    @Test
    public void play() throws Exception {
        String file = System.getProperty("play.steps");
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
