/*
 * CombineSmallFile is run twice on one local folder, on small files named a then b, with big.txt
 * left in place both times. Each run must write new combine-N files and remove its sources, and
 * the second run must not touch the first run's merges.
 */
package cn.synoza.bigdata.bdse.common.hadoop;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.hadoop.fs.FileSystem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CombineSmallFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each file's content is its own name followed by _abc and a newline.
	 */
	private String[] run(File dir, String... files) throws Exception {
		for (String f : files)
			Files.write(new File(dir, f).toPath(), (f + "_abc\n").getBytes());
		CombineSmallFile.main(new String[] { dir.toURI().toString(), "10", "14" });
		FileSystem.closeAll(); // as at the end of the process: the merged sources go
		// Hidden files in the folder are left out of the listing.
		String[] names = dir.list((d, n) -> !n.startsWith("."));
		Arrays.sort(names);
		return names;
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void twoRunsKeepBothMerges() throws Exception {
		File dir = tmp.newFolder("small");
		Files.write(new File(dir, "big.txt").toPath(), "a file too big\n".getBytes());
		// The three small a files become combine-0 and combine-1; big.txt stays.
		assertEquals(Arrays.asList("big.txt", "combine-0", "combine-1"), Arrays.asList(run(dir, "a1", "a2", "a3")));
		String first = read(new File(dir, "combine-0")) + read(new File(dir, "combine-1"));
		// The second run writes combine-2 instead of reusing an earlier name.
		assertEquals(Arrays.asList("big.txt", "combine-0", "combine-1", "combine-2"), Arrays.asList(run(dir, "b1", "b2")));
		assertEquals(first, read(new File(dir, "combine-0")) + read(new File(dir, "combine-1")));
		String[] last = read(new File(dir, "combine-2")).split("\n");
		// The lines are sorted because the order inside a merged file isn't fixed.
		Arrays.sort(last);
		assertEquals(Arrays.asList("b1_abc", "b2_abc"), Arrays.asList(last));
	}
}
