// Stand-in for the Bukkit API: handlers run from NORMAL to HIGHEST.
package org.bukkit.event;

public enum EventPriority {
	NORMAL, HIGHEST
}
