/*
 * Fetches the latest version string for a resource id from the Spigot update endpoint on an async
 * scheduler task and passes it to a callback.
 */
package dev.rtt.survivalgames.utils;

import dev.rtt.survivalgames.main.RttSurvival;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;

public class UpdateChecker {

	private RttSurvival plugin;
    private int resourceId;

    public UpdateChecker(RttSurvival plugin, int ResourceId) {
       this.plugin = plugin;
       this.resourceId = ResourceId;
    }
    
    public void getVersion(final Consumer<String> consumer) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
           try (InputStream inputStream = new URL("https://api.spigotmc.org/legacy/update.php?resource=" + this.resourceId).openStream(); Scanner scanner = new Scanner(inputStream)) {
              // Only the first whitespace-separated token is passed on. An empty reply never calls
              // the consumer, and neither does an I/O failure, which is only logged.
              if (scanner.hasNext()) {
                 // The consumer runs on the async worker thread, not the main server thread.
                 consumer.accept(scanner.next());
              }
           } catch (IOException exception) {
              this.plugin.getLogger().info("Im not able to check for updates please contact SampleAuthor " + exception.getMessage());
           }

        });
     }
}
