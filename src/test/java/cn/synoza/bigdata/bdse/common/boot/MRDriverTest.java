/*
 * MRDriver is run on a word-count Tool on Hadoop's local runner, with a -D option reaching the job
 * configuration. InvokeMethod is called on a named method, with string arguments converted to its
 * parameter types.
 */
package cn.synoza.bigdata.bdse.common.boot;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.hadoop.conf.Configured;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.util.Tool;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MRDriverTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A caller's Tool: counts words; -D options reach its configuration. */
	public static class WordCount extends Configured implements Tool {
		/**
		 * Splits each line on single spaces and emits each word with a count of 1.
		 */
		public static class M extends Mapper<LongWritable, Text, Text, IntWritable> {
			@Override
			protected void map(LongWritable k, Text v, Context c) throws IOException, InterruptedException {
				for (String w : v.toString().split(" "))
					c.write(new Text(w), new IntWritable(1));
			}
		}

		/**
		 * Sums the counts for a word and appends the suffix taken from the job configuration.
		 */
		public static class R extends Reducer<Text, IntWritable, Text, IntWritable> {
			@Override
			protected void reduce(Text k, Iterable<IntWritable> vs, Context c) throws IOException, InterruptedException {
				int s = 0;
				for (IntWritable v : vs)
					s += v.get();
				c.write(new Text(k + c.getConfiguration().get("suffix")), new IntWritable(s));
			}
		}

		@Override
		public int run(String[] args) throws Exception {
			// getConf holds the configuration set on the Tool, including the -D options.
			Job job = Job.getInstance(getConf());
			job.setMapperClass(M.class);
			job.setReducerClass(R.class);
			job.setOutputKeyClass(Text.class);
			job.setOutputValueClass(IntWritable.class);
			FileInputFormat.addInputPath(job, new Path(args[0]));
			FileOutputFormat.setOutputPath(job, new Path(args[1]));
			// Progress output is off; a failed job returns 1.
			return job.waitForCompletion(false) ? 0 : 1;
		}
	}

	public static class Target {
		/**
		 * Static, so the test can read what the reflective call recorded.
		 */
		static String called;

		/**
		 * Package-private, with int and double parameters, so the call must find the method by
		 * name and convert "3" and "1.5".
		 */
		void note(String s, int n, double d) {
			called = s + n + d;
		}
	}

	@Test
	public void mrDriverRunsToolOnLocalJobRunner() throws Exception {
		File in = tmp.newFolder("in");
		Files.write(new File(in, "a.txt").toPath(), "b a b\na\nb\n".getBytes());
		// The output path must not exist yet, or the job refuses to run.
		String out = tmp.getRoot().toURI() + "out";
		MRDriver.main(new String[] { WordCount.class.getName(), "-D", "suffix=!", in.toURI().toString(), out });
		// The input has a twice and b three times; one reducer writes a single, key-sorted
		// part-r-00000.
		assertEquals("a!\t2\nb!\t3\n", new String(Files.readAllBytes(new File(tmp.getRoot(), "out/part-r-00000").toPath())));
	}

	@Test
	public void invokeMethodCallsByName() throws Exception {
		InvokeMethod.main(new String[] { Target.class.getName(), "note", "x", "3", "1.5" });
		assertEquals("x31.5", Target.called);
	}
}
