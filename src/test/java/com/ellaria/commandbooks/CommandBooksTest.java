/*
 * Runs the plug-in on the stub server's console: most tests feed a script of console lines on
 * standard input, capture standard output with colour codes stripped, and match it against a
 * regular expression in the order the messages must appear. The temporary folder rule gives each
 * test a fresh plugins directory, so saved config does not carry from one test to the next, though
 * two sessions within one test share it.
 */
package com.ellaria.commandbooks;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;
import org.bukkit.*;
import org.bukkit.entity.Player;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class CommandBooksTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Runs one full console session, which ends when the input runs out; the pattern may match
	 * anywhere in the output, because (?s) lets .* cross line breaks.
	 */
	private boolean prints(String pattern, String input) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(input.getBytes()));
		System.setOut(new PrintStream(bytes));
		Server.main(new String[] {folder.getRoot().getPath()});
		System.setOut(out);
		return ChatColor.stripColor(bytes.toString()).matches("(?s).*" + pattern + ".*");
	}

	@Test
	public void startsAndStops() {
		assertTrue(prints("booted\n.*shut down", ""));
	}

	@Test
	public void showsUsage() {
		assertTrue(prints("(Create Book.*){3}", "/commandbook\n/commandbook ?\n/commandbook help"));
	}

	@Test
	public void createsBooks() {
		// The script forces each failure message in turn: first no book is held, then the level is
		// too low, then the command has no slash, then the command is blacklisted, then create has
		// no argument and prints the usage; the hand line shows that all five levels were spent.
		assertTrue(prints("hold a book.*at least 5.*valid command.*blacklisted.*Create Book.*made.*: 1 ENCHANTED_BOOK CommandBook \\[Right click to run:, /say hi], level 0",
				"/commandbook create /say hi\ngive book\n/commandbook create /say hi\nlevel 5\n/commandbook create say hi\n/commandbook create /OP me\n/commandbook create\n"
				+ "/commandbook create /say hi\nhand"));
		assertTrue(prints("/op], level 0.*permission to make.*: 1 BOOK,",
				"give book\nlevel 5\nperm commandbooks.bypassblacklist\n/commandbook create /op\nhand\ngive book\nlevel 5\nperm commandbooks.block\n/commandbook create /op\nhand"));
	}

	@Test
	public void runsBooks() {
		assertTrue(prints("used a CommandBook!\nSteve runs /spawn .op: false.\n[^\n]*cooled down\n.*op: true.*dont have.*cooled.*saved.*blacklisted",
				"rightclick\ngive book\nlevel 5\n/commandbook create /spawn\nrightclick\nrightclick\nwait 5\nperm commandbooks.bypassperms\nrightclick\n"
				+ "/commandbook reload\nwait 5\nop\n/commandbook blacklist add /spawn\nrightclick"));
	}

	@Test
	public void reloadsForOps() {
		assertTrue(prints("Reloading Config...\n.*Config Reloaded", "op\n/commandbook reload"));
	}

	@Test
	public void editsBlacklist() throws IOException {
		assertTrue(prints("saved.*already.*removed.*not blacklisted yet.*Edit Blacklist", "/commandbook blacklist remove /op\nop\n/commandbook blacklist add /say\n"
				+ "/commandbook blacklist add /say\n/commandbook blacklist remove /op\n/commandbook blacklist remove /op\n/commandbook blacklist add"));
		assertTrue(Files.readAllLines(folder.getRoot().toPath().resolve("CommandBooks/config.yml")).contains("blacklist: [say]"));
	}

	@Test
	public void keepsBookNameInAnvil() {
		assertTrue(prints("Bar, cancelled: false.*CommandBook, cancelled: true\n.*runs /spawn",
				"give enchanted_book\nanvil Bar\nrightclick\ngive book\nlevel 5\n/commandbook create /spawn\nanvil Foo\nrightclick"));
	}

	@Test
	public void refusesNonPlayers() {
		StringBuilder told = new StringBuilder();
		Server.start(folder.getRoot()).dispatchCommand(told::append, "commandbook");
		assertEquals("You must be a player!", told.toString());
	}

	@Test
	public void followsExperienceCurve() {
		Player player = new Player("Steve");
		ExperienceManager manager = new ExperienceManager(player);
		assertEquals(55, manager.getXpForLevel(5));
		assertEquals(394, manager.getXpForLevel(17));
		assertEquals(1628, manager.getXpForLevel(32));
		player.setLevel(6);
		// Level 6 is 72 points, and taking away 55 leaves 17. That pays 7 and 9 for levels 0 and
		// 1, which leaves 1 of the 11 points needed for level 3.
		manager.changeExp(-55);
		assertEquals(2, player.getLevel());
		assertEquals(1f / 11, player.getExp(), 1e-6);
	}
}
