package com.privanix.wordlearn.util;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 * Project: WordLearn
 */
public class CsvHelper {

    /**
     * 获取词典文件
     * @param dictPath     词典文件路径
     * @param fileCharset  词典文件编码
     * @param startAddress 开始读取前跳过的行数
     * @param arraySize    单次读入的数据量
     * @return 读取到的单词列表
     */

    public ArrayList<HashMap<String,Object>> getWords(String dictPath,String fileCharset, int startAddress,int arraySize){
        // Reads at most arraySize records after skipping startAddress lines. A record with fewer
        // than three fields is dropped but still counts toward arraySize, so the list can hold
        // fewer words even when more remain. Zero or negative arraySize, or a file that can't be
        // opened, returns an empty list.
        ArrayList<HashMap<String,Object>> words = new ArrayList<HashMap<String, Object>>();

        //读入文件的输入流
        FileInputStream fis = null;
        //解析文件的输入流
        InputStreamReader isr = null;
        //以字节流的方式读入文件
        try {
            fis = new FileInputStream(dictPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return words;
        }

        //将读入的流转化为字符流
        try {
            isr = new InputStreamReader(fis, fileCharset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //用缓冲流读取字符流（提高效率）
        BufferedReader br = new BufferedReader(isr);
        //用CVS读取字符流
        CSVReader reader = new CSVReader(br,',','"',startAddress);
        System.out.println("CSVReader index:"+startAddress);

        int i=0;
        //判断条件：当单词不为null时执行循环,读取到文件末尾自动停止
        while(true){
            if(i>=arraySize) break;

            try {
                String[] csvValue;
                if((csvValue= reader.readNext()) != null){
                    //当这条记录的字段数不少于3时，字段数据解析正常
                    if(csvValue.length>=3){
                        HashMap<String, Object> word = new HashMap<String, Object>();
                        word.put("单词",csvValue[0]);
                        // Square brackets are stripped from the phonetics, e.g. "[ə'bæk]" becomes
                        // "ə'bæk".
                        word.put("音标",csvValue[1].replaceAll("\\[","").replaceAll("\\]",""));
                        // Each "//" in the explanation becomes a line break, e.g. "n. x//v. y"
                        // shows on two lines.
                        word.put("解释", csvValue[2].replaceAll("//","\n"));
                        words.add(word);
                    }
                }else{
                    break;
                }
                i++;
            } catch (IOException e) {
                e.printStackTrace();
                //读取出错时停止读取
                break;
            }

        }


        try {
            br.close();
            isr.close();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return words;
    }

}
