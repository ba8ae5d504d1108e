/*
 * Runs as a scheduled Quartz job that has the PageManager back up the wiki pages into a directory,
 * then prunes that directory so that at most maxGeneration backup files remain. The target is the
 * backupDir property when it is non-empty, and otherwise the configured backup path. When the two
 * differ, the configured path is pruned as well. The config and pageManager properties must be set
 * through their setters before the job runs.
 */
package cx.ath.kgslab.wiki.timer;

import cx.ath.kgslab.wiki.JaJaWikiConfig;
import cx.ath.kgslab.wiki.PageManager;
import cx.ath.kgslab.wiki.exception.PageReadException;
import cx.ath.kgslab.wiki.exception.PageWriteException;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * Quartzに登録されるバックアップで実行する処理クラス。
 * 呼び出されたらPageManagerのバックアップメソッドを呼び出し、
 * バックアップファイルの世代管理処理を行う。
 */
public class BackupJob extends QuartzJobBean{
    /**
     * The logger is looked up by runtime class, so a subclass logs under its own name.
     */
    private Log log = LogFactory.getLog(this.getClass());

    /** 世代管理数 */
    private int maxGeneration = 5;
    /** PageManagerインスタンス */
    private PageManager pageManager = null;
    /** JaJaWiki設定情報 */
    private JaJaWikiConfig config = null;
    /** バックアップディレクトリ */
    private String backupDir = null;

    /**
     * トリガーで指定された時間毎に起動され、バックアップ処理を行う。
     */
    protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
        log.info("バックアップ処理 開始");
        try{
            //バックアップ処理
            File dist = this.config.getBackupPath();
            //プロパティで指定されたバックアップ先を使用
            if(this.backupDir != null && this.backupDir.length() > 0){
                // An empty backupDir string counts as unset, just like null.
                dist = new File(this.backupDir);
            }
            // Pages are written before pruning, so the new backup counts as one of the kept
            // generations.
            this.pageManager.backupPages(dist);

            //指定されたバックアップ先の世代管理
            this.reduceGenerate(dist);

            //設定のバックアップ先の世代管理
            if(!dist.equals(this.config.getBackupPath())){
                // The configured directory is pruned even though nothing new was written there on
                // this run.
                this.reduceGenerate(this.config.getBackupPath());
            }
        }catch(PageReadException e){
            // Read and write failures are wrapped so Quartz records the run as failed, and the
            // closing log line is skipped.
            throw new JobExecutionException(e);
        }catch(PageWriteException e){
            throw new JobExecutionException(e);
        }
        log.info("バックアップ処理 終了");
    }

    /**
     * 世代管理処理
     */
    private void reduceGenerate(File dir){
        log.info("世代管理処理 開始");


        //ファイル一覧の取得
        File[] files = dir.listFiles(new FilenameFilter(){
            public boolean accept(File dir, String name) {
                // Only names with both the configured prefix and suffix count as generations, so
                // other files in the directory are never deleted.
                if(!name.startsWith(config.getBackupfilePrefix())
                        || !name.endsWith(config.getBackupfileSuffix())){
                    //接頭辞・接尾辞が一致しないファイルは世代管理の対象外
                    return false;
                }
                return true;
            }
        });

        // listFiles returns null when dir is not a readable directory, and then nothing is pruned.
        if(files != null && files.length > this.maxGeneration){
            //世代数が最大世代数より多い場合
            Arrays.sort(files, new Comparator(){
                public int compare(Object o1, Object o2){
                    File file1 = (File)o1;
                    File file2 = (File)o2;
                    String name1 = file1.getName();
                    String name2 = file2.getName();

                    // Names are compared in plain String order, and the lowest names are deleted
                    // first.
                    return name1.compareTo(name2);
                }
            });

            //削除必要な回数
            int cnt = files.length - this.maxGeneration;

            // With 7 matching files and maxGeneration 5, cnt is 2, so files[0] and files[1] are
            // deleted and the five highest names are kept.
            for(int idx = 0; idx < cnt; idx++){
                files[idx].delete();
                if(log.isInfoEnabled()) log.info(new StringBuffer()
                        .append("世代管理")
                        .append(" - \"")
                        .append(files[idx].getName())
                        .append("\"を削除").toString());
            }
        }


        log.info("世代管理処理 終了");
    }

    public int getMaxGeneration() {
        return maxGeneration;
    }

    /**
     * With a value of zero, every matching file is deleted, including the one just written.
     */
    public void setMaxGeneration(int generation) {
        this.maxGeneration = generation;
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    public void setPageManager(PageManager pageManager) {
        this.pageManager = pageManager;
    }

    public JaJaWikiConfig getConfig() {
        return config;
    }

    public void setConfig(JaJaWikiConfig config) {
        this.config = config;
    }

    public String getBackupDir() {
        return backupDir;
    }

    public void setBackupDir(String backupDir) {
        this.backupDir = backupDir;
    }
}
