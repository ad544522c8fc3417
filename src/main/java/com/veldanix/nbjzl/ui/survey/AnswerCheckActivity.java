/*
 * Lets the user write or edit a free-text answer for one survey item and save it. The intent
 * extras supply the title, a previous answer, the survey id and the system id. The button wraps
 * the encoded text in a one-element JSON array and passes it to SureryLogic.saveSurveySystem. The
 * save result comes back through handleStateMessage: success shows a toast and closes the screen,
 * and failure shows the error.
 */
package com.veldanix.nbjzl.ui.survey;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;
import com.veldanix.nbjzl.logic.surery.logic.SureryLogic;
import com.veldanix.nbjzl.utils.Constants;
import com.veldanix.nbjzl.utils.StringUtil;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class AnswerCheckActivity extends BasicActivity{
	private EditText editText;
	private Button button;
	private SureryLogic sureryLogic;
	private TextView textView;
	/**
	 * All four values come from intent extras in initValues, and answer is overwritten with the
	 * edited text on each submit.
	 */
	private String title,answer,sureryId,systemId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_survey_retroaction);
		initViews();
		initValues();
		registerListener();
	}

	private void initViews() {
		editText=(EditText) findViewById(R.id.recation_editText);
		textView=(TextView) findViewById(R.id.recation_title);
		button=(Button) findViewById(R.id.bottom_btn);
	}

	private void initValues() {
		if (getIntent()!=null){
            title=getIntent().getStringExtra("title");
            setTitleBar(true, title, false);
            textView.setText(title);
            answer=getIntent().getStringExtra("sureryAnswer");
            sureryId= getIntent().getStringExtra("surery_id");
            systemId= getIntent().getStringExtra("system_id");
            // A previous answer is put into the editor only when it is non-empty, so a new item
            // opens with a blank field.
            if (!StringUtil.isNullOrEmpty(answer)){
                editText.setText(answer);
            }
        }

	}

	private void registerListener() {
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
			case R.id.bottom_btn :
				// The edited text goes through StringUtil.trimInnerSpaceStr before it is encoded
				// and sent.
				answer = StringUtil.trimInnerSpaceStr(editText.getText().toString());
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("question_id", "");
					try {
						// The answer is URL-encoded as UTF-8, so "a b" becomes "a+b". If encoding
						// throws, option_id is left out, but the request is still sent.
						jsonObject.put("option_id", URLEncoder.encode(answer, "utf-8"));
					} catch (Exception e){
						e.printStackTrace();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(jsonObject);
				// The payload is a JSON array holding the single object, passed with systemId
				// first and sureryId last.
				sureryLogic.saveSurveySystem(systemId, jsonArray.toString(),sureryId);
				break ;
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			case Constants.SAVE_SURVEY_SYSTEM_URL_ACTION_SUCCESS:
				showToast("保存成功！");
				// Finishing on success returns to the item list, which fetches the survey detail
				// again in onResume.
				finish();
				break ;

			case Constants.SAVE_SURVEY_SYSTEM_URL_ACTION_FAILURE:
				String errorDesc = "保存失败";
				if(msg.obj!=null) {
					errorDesc = msg.obj.toString();
				}
				showToast(errorDesc);
				break ;

		}
	}

	@Override
	protected void initLogics() {
		sureryLogic = new SureryLogic() ;
		sureryLogic.addHandler(getHandler());

	}

}
