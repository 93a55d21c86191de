/*
 * Runs as a single Robolectric test that never ends on its own. A daemon thread reads lines from
 * standard input into a queue, and the test thread takes them one at a time, pumping Phone between
 * them. Each recognised command is followed by a -- line and the screen. A failed lookup or a
 * disabled control prints its message, and the loop goes on.
 */
package com.telsarix;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.PrefsHolder;

/**
 * Starts the app on its host, Robolectric, prints the screen and then takes commands, a line each:
 *   type LABEL=TEXT   types into the field with that label
 *   click LABEL       clicks the button with that label
 *   switch            flips the switch
 *   mobile on         makes the phone's mobile network available to the callbacks that asked for one
 *   mobile off        takes the mobile network away
 *   show              prints the screen again
 *   quit              ends (as does the end of the input)
 * -DpublicIpUrl=URL points the tunnel's public-IP lookup at URL (the stub relay's proxy port answers it).
 */
@RunWith(RobolectricTestRunner.class)
public final class Start {
    @Test
    public void run() throws Exception {
        // The URL is written before Phone is built, so the app finds it from its first start.
        String publicIpUrl = System.getProperty("publicIpUrl");
        if (publicIpUrl != null) {
            new PrefsHolder(RuntimeEnvironment.getApplication()).sharedPrefs.edit()
                    .putString("public_ip_url", publicIpUrl).apply();
        }
        Phone phone = new Phone();
        System.out.print(phone.screen());
        LinkedBlockingQueue<String> commands = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    commands.add(line.trim());
                }
            } catch (Exception e) {
                // the input ended
            }
            // End of input and a read error both queue quit, so the loop still ends.
            commands.add("quit");
        });
        // The reader is a daemon, so a reader blocked on input cannot keep the JVM alive after
        // quit.
        reader.setDaemon(true);
        reader.start();
        while (true) {
            // Waiting at most 50 ms keeps idle running when no command comes, so work from the
            // tunnel's threads still reaches the screen.
            String command = commands.poll(50, TimeUnit.MILLISECONDS);
            phone.idle();
            if (command == null || command.isEmpty()) {
                continue;
            }
            try {
                if (command.equals("quit")) {
                    break;
                } else if (command.startsWith("type ") && command.contains("=")) {
                    int split = command.indexOf('=');
                    // The command is split at the first equals sign, so type Password=a=b types
                    // "a=b" into the field labelled Password.
                    phone.type(command.substring(5, split).trim(), command.substring(split + 1));
                } else if (command.startsWith("click ")) {
                    phone.click(command.substring(6).trim());
                } else if (command.equals("switch")) {
                    phone.flipSwitch();
                } else if (command.equals("mobile on") || command.equals("mobile off")) {
                    phone.mobileData(command.equals("mobile on"));
                } else if (!command.equals("show")) {
                    // An unknown command prints the help line and no screen.
                    System.out.println("commands: type LABEL=TEXT, click LABEL, switch, mobile on, mobile off, show, quit");
                    continue;
                }
                System.out.println("--");
                System.out.print(phone.screen());
            } catch (IllegalStateException e) {
                System.out.println(e.getMessage());
            }
        }
        phone.close();
    }
}
