/*
 * Formats the number being typed with thousands separators after each edit. Commas are stripped
 * and the digits are passed through CommonUtils.formatWithCommas. The watcher handles
 * single-character insertions (count 1) and deletions (count 0 with text left). It then replaces
 * the whole text and moves the cursor.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.sz.p2p.pjb.utils.CommonUtils;

public class CustomNumberEditText extends EditText {
	public CustomNumberEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.addTextChangedListener(new ThousandsTextWatcher());
	}

	/**
	 * 千分符分隔
	 */
	public class ThousandsTextWatcher implements TextWatcher {
		private int lastLength = 0;// 上一次输入数字的字符个数

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// s 输入框中的内容
		// start 输入的起始和位置
		// before 当调用setText(text)方法时，表示旧字符串的长度；当调用replace(int,int,String)方法时，表示旧字符串被替换部分的长度
		// count 同before相对应
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (count == 1) {
				String numberWithComma = s.toString();
				int curLength = numberWithComma.length();
				// setText below fires this callback again; when the length equals lastLength the
				// call returns instead of formatting a second time.
				if (curLength == lastLength) {
					return;
				}
				lastLength=curLength;
				String convertedStr = numberWithComma.replaceAll(",", "");
				String formatedNumber=CommonUtils.formatWithCommas(convertedStr);
				CustomNumberEditText.this.setText(formatedNumber);
				CustomNumberEditText.this.setSelection(formatedNumber.length());
			}
			// Deletion path; lastLength is not updated here, only in the insertion branch.
			if (count == 0 && s.length()!=0) {
				String numberWithComma = s.toString();
				int curLength = numberWithComma.length();
				if(curLength==lastLength){
					return;
				}
				String convertedStr = numberWithComma.replaceAll(",", "");
				String formatedNumber=CommonUtils.formatWithCommas(convertedStr);
				// A changed length means reformatting dropped a comma. For example, deleting the
				// last digit of "1,234" leaves "1,23" (length 4), which reformats to "123" (length
				// 3), so the cursor goes to start-1 = 3, the end.
				if(formatedNumber.length()!=curLength){//删除逗号
					CustomNumberEditText.this.setText(formatedNumber);
					CustomNumberEditText.this.setSelection(start-1);
				}else{//什么都不做
					CustomNumberEditText.this.setText(formatedNumber);
					CustomNumberEditText.this.setSelection(start);
				}
			}
		}
	}
}
