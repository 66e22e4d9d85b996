// Stand-in for the Bukkit API.
package org.bukkit;

public enum Sound {
	NOTE_BASS_GUITAR, NOTE_PLING, LEVEL_UP
}
