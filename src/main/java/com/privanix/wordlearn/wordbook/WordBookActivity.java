/*
 * Shows the user's vocabulary book one entry at a time. dataInit loads every stored entry into the
 * shared words list on a worker thread, behind a progress dialog. When that dialog is dismissed,
 * setInitContent either ends the activity on an empty book or wires up the views and shows entry
 * currentWordNo through showWord. showWord sets currentWord and thisWord, which the delete, speak
 * and sentence handlers then act on. Paging moves currentWordNo, and reaching the end offers a
 * reload. Deleting removes the entry from both the list and the database. The sentence button
 * looks up the current word in the configured dictionary on another thread and swaps the result
 * into the translation view.
 */
package com.privanix.wordlearn.wordbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privanix.wordlearn.ColorPickerDialog;
import com.privanix.wordlearn.R;
import com.privanix.wordlearn.db.DbAdapter;
import com.privanix.wordlearn.stardict.SeekWord;
import com.privanix.wordlearn.util.Config;
import com.privanix.wordlearn.util.TtsSpeech;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Project: WordLearn
 * <p>
 * 生词本
 */
public class WordBookActivity extends Activity implements View.OnClickListener{
    private Context context = this;
    private TextView nameTv,phoneticsTv,translationTv;//展示的组建
    private Button deleteBtn,sentencesBtn,nextBtn,lastBtn;//按钮
    private ImageButton speakBtn;
    /**
     * The text-to-speech helper is built with this activity. Its engine is taken into tts in
     * onCreate and shut down in onDestroy.
     */
    private TtsSpeech mTtsSpeech = new TtsSpeech(this);
    private int currentWordNo = 0;//当前展示的单词的索引号，从0开始
    private int totalWordCount = 0;//单词总数
    private String thisWord = null;//当前单词
    private String thisPhonetics = null;//当前单词音标
    private String thisTranslation = null;//当前单词释义
    private HashMap<String,Object> currentWord = null;//当前单词

    /**
     * These hold the map keys that showWord reads. They match the keys dataInit stores ("单词",
     * "音标", "解释") only if the string resources hold those same texts.
     */
    private String WORD;
    private String PHONETICS;
    private String TRANSLATION;

    /**
     * A new adapter is created for each load or delete and closed once that work ends.
     */
    private DbAdapter mDbHelper;

    /**
     * This cursor is opened and closed entirely on the loading thread.
     */
    private Cursor mWordBookCursor;


    //以下是从数据库获得的数据
    ArrayList<HashMap<String, Object>> words = new ArrayList<HashMap<String, Object>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wordbook);
        setTitle("生词查询");

        // tts must be set before any speak button press and before onDestroy calls shutdown on it.
        tts = mTtsSpeech.getTts();
        dataInit();




    }


    /**
     *   数据初始化
     */
    private void dataInit(){
        // Resetting the index, count and list lets dataInit also serve as the reload after the
        // end-of-list dialog.
        mDbHelper = new DbAdapter(this);

        currentWordNo = 0;//当前展示的单词的索引号，从0开始
        totalWordCount = 0;//单词总数
        currentWord = null;//当前单词
        words .clear();


        //显示加载中对话框
        ProgressDialog pd = new ProgressDialog(this);
        pd.setTitle(getString(R.string.dialog_wait_title));
        pd.setMessage(getString(R.string.dialog_wait_dis));
        pd.setIcon(android.R.drawable.ic_dialog_info);
        // This runs only after the worker thread calls dismiss, so setInitContent sees the filled
        // list. The database is closed here, once loading is done.
        pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                setInitContent();
                mDbHelper.close();
            }
        });
        pd.show();
        // The query and cursor walk run off the UI thread. The thread only adds to words, and the
        // UI reads the list after dismissal.
        new Thread(){
            public void run(){

                // One array is reused for every row. That works because each value is copied into
                // a new map before the next row is read.
                String tempWord[] = new String[3] ;
                Log.e("aaa", "aaaaaaa");
                mWordBookCursor = mDbHelper.fetchAllWordBook();
                mWordBookCursor.moveToFirst();
                // The whole loop is skipped if the first row has a null in column 1, so the book
                // then counts as empty.
                if(!mWordBookCursor.isAfterLast()&&mWordBookCursor.getString(1)!=null)
                {
                    Log.e("aaa", "mWordBookCursor");
                    while(!mWordBookCursor.isAfterLast())
                    {
                        int i=mWordBookCursor.getColumnIndex("Word");
                        tempWord[0] = mWordBookCursor.getString(i);
                        i=mWordBookCursor.getColumnIndex("Phonetics");
                        tempWord[1] = mWordBookCursor.getString(i);
                        i=mWordBookCursor.getColumnIndex("Translation");
                        tempWord[2] = mWordBookCursor.getString(i);
                        HashMap<String, Object> word = new HashMap<String, Object>();
                        //将键值对存入HashMap中，配对的两个值分别为：键和值
                        word.put("单词",tempWord[0]);
                        Log.e("test", tempWord[0]);
                        word.put("音标",tempWord[1]);
                        word.put("解释", tempWord[2]);
                        words.add(word);
                        mWordBookCursor.moveToNext();
                    }
                }
                mWordBookCursor.close();
                pd.dismiss();

            }
        }.start();

    }

    private void setInitContent(){
        // The layout is set again, so every view lookup below reads the fresh view tree.
        setContentView(R.layout.activity_wordbook);
        setTitle("生词查询");

        // With no entries the views are never looked up, so nameTv and the other text views stay
        // null. The only way out is the dialog, which finishes the activity.
        if(words.isEmpty()){
            Log.e("aaa", "mWordBookCursor2");

            new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(R.string.dialog_title)
                    .setMessage(getString(R.string.word_book_dialog_noword))
                    .setNegativeButton(getString(R.string.dialog_positiveButton),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                    WordBookActivity.this.finish();
                                }
                            }).show();
            Log.e("aaa", "mWordBookCursor3");
        }else{
            WORD = getString(R.string.learn_word_text_word);
            PHONETICS = getString(R.string.learn_word_text_phonetics);
            TRANSLATION = getString(R.string.learn_word_text_translation);

            //TextView
            nameTv = (TextView)findViewById(R.id.wordBookActivity_tv_word);
            phoneticsTv = (TextView)findViewById(R.id.wordBookActivity_tv_phonetics);
            //设置音标字体
            Typeface font = Typeface.createFromAsset(getAssets(),Config.FONT_KINGSOFT_PATH);
            phoneticsTv.setTypeface(font);
            translationTv = (TextView)findViewById(R.id.wordBookActivity_tv_explain);
            font = Typeface.createFromAsset(getAssets(),Config.FONT_segeo_PATH);
            translationTv.setTypeface(font);

            //Button

            lastBtn = (Button)findViewById(R.id.wordBookActivity_b_last);
            lastBtn.setOnClickListener(this);
            nextBtn = (Button)findViewById(R.id.wordBookActivity_b_next);
            nextBtn.setOnClickListener(this);
            deleteBtn = (Button)findViewById(R.id.wordBookActivity_b_delete);
            deleteBtn.setOnClickListener(this);
            sentencesBtn = (Button)findViewById(R.id.wordBookActivity_b_sentences);
            sentencesBtn.setOnClickListener(this);
            speakBtn = (ImageButton)findViewById(R.id.wordBookActivity_ib_read);
            // INVISIBLE hides the speak button but keeps its space in the layout.
            if(Config.init().isCanSpeech()){
                speakBtn.setVisibility(View.VISIBLE);
            }else{
                //使朗读按钮不可见（仍占位）
                speakBtn.setVisibility(View.INVISIBLE);
            }
            speakBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(thisWord!=null&&!thisWord.equals("")){
                        // QUEUE_ADD puts this utterance after anything already being spoken
                        // instead of cutting it off. An empty or null word is skipped.
                        tts.speak(thisWord, TextToSpeech.QUEUE_ADD, null);
                    }
                }
            });
            //初始化单词
            initWords();
        }
    }//end of setInitContent()


    /**
     *   显示单词
     */
    private void initWords(){
        showWord();

    }
    TextToSpeech  tts;
    private void showWord() {
        // This makes delete clickable again after a delete turned it off.
        deleteBtn.setClickable(true);
        // The count is refreshed from the list on each display, so it follows any deletions.
        totalWordCount = words.size();
        // The title shows a 1-based position; for example, index 0 of 5 entries shows "1/5".
        setTitle("生词学习\t "+(currentWordNo+1)+"/"+totalWordCount);
        currentWord = words.get(currentWordNo);
        thisWord = (String) currentWord.get(WORD);
        thisPhonetics = (String) currentWord.get(PHONETICS);
        thisTranslation = (String) currentWord.get(TRANSLATION);
        // Concatenating with "" shows a missing value as the text "null".
        nameTv.setText(""+thisWord);
        phoneticsTv.setText(""+thisPhonetics);
        translationTv.setText(""+thisTranslation);

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.wordBookActivity_b_last:
                showPre();
                break;
            case R.id.wordBookActivity_b_next:
                showNext();
                break;
            case R.id.wordBookActivity_b_sentences:
                //显示加载中对话框
                ProgressDialog pd = new ProgressDialog(this);
                pd.setIcon(android.R.drawable.ic_dialog_info);
                pd.setTitle(R.string.dialog_title);
                pd.setMessage(getString(R.string.dialog_wait_dis));
                // The dismiss handler reads the word map that the worker thread filled. With no
                // dictionary set, the map lacks "解释" and a toast is shown instead.
                pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        if(word==null){
                            Toast.makeText(context,"没有数据！",Toast.LENGTH_SHORT).show();
                        }else{
                            if(Config.init().getDictPath(Config.init().getCurrentUseTransDictName()).equalsIgnoreCase("null")){
                                Toast.makeText(context,"您没有设置词典！",Toast.LENGTH_SHORT).show();
                            }else{
                                translationTv.setText(""+word.get("解释"));
                                // Clearing after display empties the map. The next press replaces
                                // it with a new one anyway.
                                word.clear();
                            }
                        }
                    }
                });
                pd.show();
                new Thread(){
                    public void run(){
                        word = new HashMap<String, String>();
                        //将结果存入HashMap中，配对的两个值分别为：键和值
                        word.put("单词",thisWord);
                        // The config returns the string "null" for an unset dictionary path. In
                        // that case no lookup is made.
                        if(!Config.init().getDictPath(Config.init().getCurrentUseTransDictName()).equalsIgnoreCase("null")){
                            SeekWord seekSentences = new SeekWord(Config.init().getDictPath(Config.init().getCurrentUseTransDictName())
                                    +Config.init().getCurrentUseDictName());
                            String result = seekSentences.getTrans(thisWord);
                            if(result!=null&&!result.equals("")){
                                //格式化输出：将“*”字符的前面加换行使每个例句显示在不同的行中
                                word.put("解释",result.replaceAll("\\*","\n\n\\*"));
                            }else{
                                word.put("解释","抱歉，没有数据！");
                            }
                        }
                        pd.dismiss();
                    }
                }.start();
                break;
            case R.id.wordBookActivity_b_delete:
                // The last remaining entry is only deleted after the user confirms. The activity
                // then finishes instead of trying to show an empty list.
                if(words.size()==1){
                    new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
                            .setTitle(R.string.word_book_dialog)
                            .setMessage(getString(R.string.word_book_dialog_lastone))
                            .setNegativeButton(getString(R.string.dialog_positiveButton),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            words.remove(currentWord);
                                            mDbHelper=new DbAdapter(context);
                                            mDbHelper.deleteWord(thisWord);
                                            mDbHelper.close();
                                            dialog.cancel();
                                            WordBookActivity.this.finish();
                                        }
                                    }).show();
                }else{
                    Log.e("currentWordNo", currentWordNo+"");
                    mDbHelper=new DbAdapter(this);
                    mDbHelper.deleteWord(thisWord);
                    mDbHelper.close();
                    // currentWord is removed by its object, and the database row by the word text.
                    words.remove(currentWord);
                    totalWordCount = words.size();
                    //退回一位，由showNext()显示补到当前位置的单词
                    if(currentWordNo>=0){
                        // Stepping back one lets showNext step forward onto the entry that slid
                        // into the deleted slot. With A, B, C at index 1, deleting B leaves A, C
                        // and index 0, and showNext then shows C at index 1. Deleting C at index 2
                        // leaves index 1 of 2, so showNext shows the end-of-list dialog.
                        currentWordNo--;
                    }else{
                        currentWordNo=0;

                    }
                    // Delete stays unclickable until showWord runs again. This blocks a second
                    // delete while no new entry is shown.
                    deleteBtn.setClickable(false);
                    showNext();
                    Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                }
                break;

        }

    }


    private void showPre(){
        // Paging stops at index 0 with a toast.
        if(currentWordNo-1>=0){
            currentWordNo--;
            showWord();
        }else{
            Toast.makeText(this,R.string.toast_msg_nothing_front,Toast.LENGTH_SHORT).show();
        }
    }
    private void showNext(){
        // totalWordCount must be current here. The delete path sets it before calling this.
        if(currentWordNo+1<totalWordCount){
            currentWordNo++;
            showWord();
        }else{
            // Next stays disabled while the end dialog is open. The reload choice turns it back on
            // after calling dataInit, which starts again at index 0.
            nextBtn.setEnabled(false);
            new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(R.string.dialog_title)
                    .setMessage(getString(R.string.word_book_dialog))
                    .setPositiveButton(getString(R.string.word_book_positiveButton),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int arg1) {
                                    dataInit();
                                    nextBtn.setEnabled(true);
                                    dialog.cancel();
                                }
                            }).setNegativeButton(getString(R.string.word_book_negativeButton),new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    WordBookActivity.this.finish();
                }
            }).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_font_bg, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int item_id = item.getItemId();
        switch(item_id){
            case R.id.menu_font:
                //设置字体颜色
                new ColorPickerDialog(this,new ColorPickerDialog.OnColorChangedListener(){
                    @Override
                    public void colorChanged(int color) {
                        // Text color is only applied once entries exist, because the text views
                        // are looked up only in that case.
                        if (words.isEmpty()){
                            return ;
                        }
                        nameTv.setTextColor(color);
                        phoneticsTv.setTextColor(color);
                        translationTv.setTextColor(color);
                    }
                } ,Color.BLACK).show();
                break;
            case R.id.menu_background:
                //设置背景颜色
                new ColorPickerDialog(this,new ColorPickerDialog.OnColorChangedListener(){
                    @Override
                    public void colorChanged(int color) {
                        // The layout is looked up on each color change, so it matches the current
                        // content view.
                        LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.workbookActivity_layout_default);
                        mLinearLayout.setBackgroundColor(color);
                    }
                },Color.BLACK).show();


        }
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // The D-pad keys page the same way as the last and next buttons. Back finishes the
            // activity directly.
            case KeyEvent.KEYCODE_DPAD_UP: //按键上：向上一个单词翻页
                showPre();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN://按键下：向下一个单词翻页
                showNext();
                return true;
            case KeyEvent.KEYCODE_BACK://按返回键结束此Activity
                finish();//结束此Activity
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * This map is shared between the sentence worker thread, which fills it, and its dismiss
     * handler, which reads it. It stays null until the first sentence lookup.
     */
    private Map<String, String> word=null;

    @Override
    protected void onDestroy() {
        // This frees the speech engine taken from the helper in onCreate.
        tts.shutdown();
        super.onDestroy();
    }
}
