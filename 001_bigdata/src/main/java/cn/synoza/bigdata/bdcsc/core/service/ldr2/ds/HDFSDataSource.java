package cn.synoza.bigdata.bdcsc.core.service.ldr2.ds;

import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.concurrent.TimeUnit;

import org.apache.hadoop.fs.FSDataInputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HDFSDataSource extends DataSource{

    private final FSDataInputStream inputStream;

    private static final Logger LOG = LoggerFactory.getLogger(HDFSDataSource.class);

    public HDFSDataSource(FSDataInputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * Reads the stream with the platform default charset. Each line is tagged with the stream's
     * file descriptor and a 1-based line number. An IOException ends reading; the executor is
     * still shut down and awaited, and then start throws it, so no done marker is written.
     */
    @Override
    public void start() {
        IOException failed = null;
        try {
            int count = 1;
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bufReader.readLine()) != null) {
                fireDataReceived(line, inputStream.getFileDescriptor() + "|" + (count++));
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            failed = e1;
        }

        executor.shutdown();

        // Interrupts restart the wait; this returns only once the executor has terminated.
        while (true){
            try{
                while (!executor.awaitTermination(1, TimeUnit.SECONDS)){};
                if (failed != null) throw new UncheckedIOException(failed);
                return;
            }catch (InterruptedException e){continue;}
        }
    }
}
