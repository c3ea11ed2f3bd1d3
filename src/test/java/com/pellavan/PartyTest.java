/* /party: invites, open parties, the team menu, its chat prompt and a red-vs-blue team fight. */
package com.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class PartyTest extends ServerTest {

    @Test
    void partyToTeamFight() {
        arena();
        // alice invites bob, opens the party so carol can join without an invite, then invites
        // dave, who accepts by naming the leader.
        String out = run("join carol", "join dave", "alice /party create", "alice /party invite bob", "bob /party accept",
                "alice /party open", "carol /party join alice", "alice /party invite dave", "dave /party accept alice", "alice /party list");
        assertTrue(out.contains("bob: [Party] alice invited you to their party. [ACCEPT] or type /party accept [click: /party accept alice]"), out);
        // New members are placed on alternating teams: bob, the first to join, goes to Blue and
        // carol to Red.
        assertTrue(out.contains("bob: [Party] bob joined the party (Blue Team).") && out.contains("carol joined the party (Red Team)"), out);
        assertTrue(out.contains("dave: [Party] alice's party is open! [JOIN] [click: /party join alice]"), out);
        assertTrue(out.contains("alice: Party of alice (open)") && out.contains("alice:  - dave"), out);
        // After carol is kicked and dave leaves, the menu shows the leader's head in slot 0 and
        // bob's in slot 5.
        out = run("alice /party kick carol", "dave /party leave", "alice /party");
        assertTrue(out.contains("carol was kicked from the party.") && out.contains("dave: [Party] dave left the party."), out);
        assertTrue(out.contains("alice   0: PLAYER_HEAD x1 alice ★ Leader (Online") && out.contains("alice   5: PLAYER_HEAD x1 bob"), out);
        // 49 starts a team fight and 13 picks the Sword kit. bob, on Blue, is sent to spawn 2 at x
        // 20.
        out = run("alice click 49", "alice click 13");
        assertTrue(out.contains("bob: Team Fight (Sword, Arena 1): alice vs bob"), out);
        assertEquals(20.0, player("bob").getLocation().getX());
        // Killing bob ends the fight, and the title names the winning team rather than a player.
        out = run("wait 60", "alice hit bob 30");
        assertTrue(out.contains("alice title: Match Over | Red Team wins!"), out);
    }

    @Test
    void invitesAndLeaderRules() throws Exception {
        run("join alice", "join bob", "join carol", "join dave");
        // This covers an accept with no invite and an accept with two invites and no leader named.
        // carol's join to a closed party is refused, and dave joins bob's party. bob invites
        // alice, who lands on Red. dave, not the leader, then tries to kick and disband, and bob
        // gives an unknown name and an unknown subcommand.
        String out = run("dave /party accept", "alice /party invite dave", "bob /party invite dave", "dave /party accept",
                "carol /party join alice", "dave /party accept bob", "bob /party invite alice", "alice /party accept bob", "dave /party kick bob", "dave /party disband",
                "bob /party kick zed", "bob /party bogus");
        assertTrue(out.contains("dave: You have no pending party invites."), out);
        assertTrue(out.contains("dave: You have several invites, use /party accept <leader>"), out);
        assertTrue(out.contains("carol: That party isn't open."), out);
        assertTrue(out.contains("bob: [Party] dave joined the party (Blue Team).") && out.contains("bob: [Party] alice joined the party (Red Team)."), out);
        assertTrue(out.contains("dave: Only the party leader can kick.") && out.contains("dave: Only the party leader can disband."), out);
        assertTrue(out.contains("bob: That player isn't in your party.") && out.contains("bob: Usage: /party <create|"), out);
        // dave can't invite. bob, the leader, quits, which disbands the party, so dave is in no
        // party and carol's invite points to a party that is gone.
        out = run("bob /party invite carol", "dave /party invite carol", "bob quit", "dave /party list", "carol /party accept");
        assertTrue(out.contains("dave: Only the party leader can invite players.") && out.contains("dave: [Party] The party was disbanded."), out);
        assertTrue(out.contains("dave: You're not in a party.") && out.contains("carol: That party no longer exists."), out);
        // Timeout 0 makes party invites lapse as well as duel requests.
        Files.writeString(new File(dir, "plugins/Duels/config.yml").toPath(), "request-timeout: 0\n");
        restart();
        run("join alice", "join bob", "alice /party invite bob");
        Thread.sleep(5);
        assertTrue(run("bob /party accept").contains("bob: You have no pending party invites."));
    }

    @Test
    void menuMovesHeadsAndPromptsForInvites() {
        run("join alice", "join bob", "join carol", "alice /party invite bob", "bob /party accept", "alice /party", "bob /party menu");
        // bob, not the leader, can't pick up another player's head. alice picks up bob's head at 5
        // and drops it at 2, so he moves to Red, and one tick later the look shows the cursor.
        String out = run("bob click 0", "alice click 5", "wait 1", "alice look", "alice click 2");
        assertTrue(out.contains("bob: Only the party leader can move other players."), out);
        assertTrue(out.contains("alice cursor: PLAYER_HEAD x1 bob") && out.contains("alice: [Party] bob moved to Red Team."), out);
        // A member may move himself. Closing while holding his head moves nothing, and dragging it
        // to 15 puts him on Blue.
        out = run("bob /party", "bob click 1", "bob close", "bob /party", "bob click 1", "bob drag 15");
        assertTrue(out.contains("bob moved to Blue Team") && !out.contains("moved to Red"), out);
        // 45 starts a chat prompt. The next chat line is taken as the name to invite and not
        // broadcast, then the party menu opens again.
        out = run("alice /party", "alice click 45", "alice say carol", "carol /party accept");
        assertTrue(out.contains("alice: Type the name of the player to invite in chat.") && !out.contains("<alice> carol"), out);
        assertTrue(out.contains("alice view: Party  Red | Blue") && out.contains("carol: [Party] carol joined the party"), out);
        // An unknown name is reported as offline and "cancel" ends the prompt. 46 opens the party
        // to everyone, and 53 opens the duel menu.
        out = run("alice click 45", "alice say zed", "alice click 45", "alice say cancel", "alice /party", "alice click 46", "alice click 53");
        assertTrue(out.contains("alice: zed is not online.") && out.contains("alice: Invite cancelled."), out);
        assertTrue(out.contains("alice: [Party] The party is now open.") && out.contains("alice view: Duel a Player"), out);
        // 51 disbands the party, so a lookup by bob's id returns null.
        out = run("alice /party", "alice click 51");
        assertTrue(out.contains("carol: [Party] The party was disbanded."), out);
        assertNull(DuelsPlugin.get().parties().get(player("bob").getUniqueId()));
        // The prompt is started and then alice leaves the party. Her next chat line is still read
        // as a name, but no menu opens afterwards.
        run("alice /party", "alice click 45", "alice /party leave");
        out = run("alice say zed", "alice look");
        assertTrue(out.contains("alice: zed is not online.") && !out.contains("alice view:"), out);
    }

    @Test
    void teamFightRefusals() {
        arena();
        // bob picks up his own head from Blue and drops it at slot 1 on Red, so Blue is left
        // empty.
        run("join carol", "join dave", "alice /party invite bob", "bob /party accept", "bob /party", "bob click 5", "bob click 1");
        // bob can't start a fight. alice's attempt fails because Blue has no online player.
        String out = run("bob click 49", "alice /party", "alice click 49", "alice click 13");
        assertTrue(out.contains("bob: Only the party leader can start a fight."), out);
        assertTrue(out.contains("alice: Both teams need at least one online player."), out);
        // carol joins alice's party, then enters a duel with dave, so both are in a match.
        run("alice /party invite carol", "carol /party accept", "carol /duel dave", "carol click 13", "dave /duel accept carol");
        // The fight is refused, naming carol as busy, and dave can't join the open party during
        // his own match.
        out = run("alice /party", "alice click 49", "alice click 13", "alice /party open", "dave /party join alice");
        assertTrue(out.contains("alice: carol is already in a match."), out);
        assertTrue(out.contains("dave: You can't join a party during a match."), out);
    }
}
