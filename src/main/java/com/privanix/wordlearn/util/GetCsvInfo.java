/*
 * Reports three facts about one dictionary file whose path is fixed at construction: its name
 * without the extension, its size in whole kilobytes and its line count. Each fact is returned as
 * a String.
 */
package com.privanix.wordlearn.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * <p>
 * Project: WordLearn
 * <p>
 * 获得词典信息
 * 返回词典名称和单词数量
 */
public class GetCsvInfo {
    private String dictPath = null;//词典文件路径
    /**
     * @param dictPath 词典路径
     */
    public GetCsvInfo(String dictPath) {
        super();
        this.dictPath = dictPath;
    }

    /**
     * @return 当前路径词典文件名（不含文件拓展名）
     */
    public String getDictName(){
        File file = new File(dictPath);
        String name = file.getName();
        // The name is cut at the last dot, so "cet4.list.csv" gives "cet4.list". The file name
        // must contain a dot, because lastIndexOf returns -1 otherwise.
        name = name.substring(0,name.lastIndexOf("."));
        return name;
    }

    /**
     * @return 词典文件大小
     */
    public String getFileSize(){
        File file = new File(dictPath);
        // Integer division by 1000 makes 2500 bytes give "2KB". A missing file has length 0 and
        // gives "0KB".
        return file.length()/1000+"KB";
    }
    /**
     * @return 当前路径词典文件中单词总数
     */
    public String getWordCount(){
        FileReader fr = null;
        BufferedReader br = null;
        int count = 0;
        try {
            fr = new FileReader(dictPath);
            br = new BufferedReader(fr);
            // Every line counts as one word, including blank ones. On a read error the count so
            // far is returned.
            while(br.readLine()!=null){
                count++;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(fr!=null) fr.close();
                if(br!=null) br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return String.valueOf(count);

    }
}
