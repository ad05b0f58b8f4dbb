/*
 * Captures standard output while the host boots and checks the island probe's last [ILE] summary
 * against a count of land island centres near spawn; System.out is restored in finally even if
 * booting throws.
 */
package com.fentetia.archipel.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.archipel.example.ExampleHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class SondeIleTest {

    @Test
    void probePrintsItsCountOfIslandCentresAtServerStart() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        ExampleHost host;
        try {
            host = ExampleHost.boot(ExampleHost.DEFAULT_SEED);
        } finally {
            System.setOut(out);
        }
        List<String> lines = printed.toString().lines().filter(line -> line.startsWith("[ILE] ")).toList();
        // The summary is the last prefixed line; any earlier ones are the lines for wrong old
        // answers.
        Matcher summary = Pattern.compile("\\[ILE] centres d'iles testes = (\\d+) \\| reponses justes AVANT = (\\d+)"
                + " \\| reponses justes APRES = (\\d+)").matcher(lines.get(lines.size() - 1));
        assertTrue(summary.matches(), lines.toString());
        BlockPos spawn = host.level.getSharedSpawnPos();
        long centres = IslandField.islandsNear(spawn.getX(), spawn.getZ(), 3840).stream()
                .filter(i -> IslandField.isLand(i.centerX(), i.centerZ())).count();
        assertTrue(centres > 0);
        // Group 1 (centres tested) and group 3 (right answers after) must both equal the count, so
        // every centre is answered right after.
        assertEquals(centres, Long.parseLong(summary.group(1)));
        assertEquals(centres, Long.parseLong(summary.group(3)));
        // one line per wrong old answer, six at most
        assertEquals(Math.min(6, centres - Long.parseLong(summary.group(2))), lines.size() - 1);
    }
}
