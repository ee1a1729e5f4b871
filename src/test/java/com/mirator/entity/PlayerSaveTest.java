/*
 * Checks the files PlayerSave keeps under the home folder: the player list, one file per player,
 * and scores and stars that come back after a reload. Before each test, user.home points at a
 * fresh JUnit temporary folder, so no test sees another's files.
 */
package com.mirator.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.HeadlessException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerSaveTest {

	@TempDir
	Path home;

	private Path files;

	@BeforeEach
	void setHome() {
		System.setProperty("user.home", home.toString());
		files = home.resolve("Documents/MiraTor/Pixel Match");
	}

	@Test
	void theFirstStartAsksForANameAndALaterStartLoadsThatPlayer() throws Exception {
		// no player file: the name dialog is asked for (it can't open without a display)
		assertThrows(HeadlessException.class, PlayerSave::getPlayer);
		PlayerSave.createPlayer("Ann");
		// Players.dat holds five lines with the newest name first, and "NA" marks a free slot.
		assertEquals(List.of("Ann", "NA", "NA", "NA", "NA"), Files.readAllLines(files.resolve("Players.dat")));
		List<String> lines = Files.readAllLines(files.resolve("Players/Ann.dat"));
		// The player file has 63 lines, from level 1-1 as level:score:stars down to the third
		// time-attack slot.
		assertEquals(63, lines.size());
		assertEquals("L1-1:0:0", lines.get(0));
		assertEquals("TimeAttack3:0", lines.get(62));

		PlayerSave.getPlayer();
		assertEquals("Ann", PlayerSave.getPlayerName());

		// a second player goes on top of the list and takes a free slot
		PlayerSave.createPlayer("Bob");
		assertEquals(List.of("Bob", "Ann", "NA", "NA", "NA"), Files.readAllLines(files.resolve("Players.dat")));
	}

	@Test
	void scoresAndStarsAreWrittenAndReadBack() throws Exception {
		assertThrows(HeadlessException.class, PlayerSave::getPlayer);
		PlayerSave.createPlayer("Bob");
		PlayerSave.setHighScore(2, 10, 1234);
		PlayerSave.setLevelStars(1, 3, 2);
		PlayerSave.setLevelStars(2, 10, 3);
		PlayerSave.setTAHighScore(3, 999);
		// The setters only change what is held in memory; updatePlayer writes it, and getPlayer
		// reads it back from disk.
		PlayerSave.updatePlayer();
		// 2 stars on level 1-3 plus 3 on level 2-10 make 5.
		assertEquals(5, PlayerSave.getTotalStars());

		PlayerSave.getPlayer();
		assertEquals(5, PlayerSave.getTotalStars());
		assertEquals(1234, PlayerSave.getHighScore(2, 10));
		assertEquals(2, PlayerSave.getLevelStars(1, 3));
		assertEquals(3, PlayerSave.getLevelStars(2, 10));
		assertEquals(0, PlayerSave.getLevelStars(1, 1));
		assertEquals(999, PlayerSave.getTAHighScore(3));
		// With ten lines per world, level 2-10 sits at index (2-1)*10 + (10-1) = 19.
		assertEquals("L2-10:1234:3", Files.readAllLines(files.resolve("Players/Bob.dat")).get(19));
	}
}
