/*
 * Lets the signed-in user change their password using three fields (current, new and
 * confirmation), each with its own clear button, plus an OK button that validates the input before
 * sending a request. Validation stops at the first failure, moves focus to the field at fault and
 * shows a shared error row. Any later keystroke in any field hides that row again through the text
 * watchers. On a successful response the screen broadcasts a local "exit_account_action", sets the
 * stored account flag to -1, opens HomeActivity and closes itself. On failure it shows a dialog.
 */
package com.belrifen.home.activity.user

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.belrifen.home.R
import com.belrifen.home.activity.base.BaseActivity
import com.belrifen.home.api.RequestCallback
import com.belrifen.home.api.RequestClient
import com.belrifen.home.bean.BelrifenData
import com.belrifen.home.net.JSONParseUtils
import com.belrifen.home.tool.Preferences
import com.belrifen.home.tool.StaticUtils
import com.belrifen.home.view.MyTitleBar

import kotlinx.android.synthetic.main.activity_change_pwd.*

import org.json.JSONObject

class ChangePwdActivity : BaseActivity(), View.OnFocusChangeListener {

    override fun getLayout() {
        setContentView(R.layout.activity_change_pwd)
    }

    override fun setTitleBar() {
        titleBar.initViewsVisible(true, true, false, true, false, true)
        titleBar.setAppTitle(getString(R.string.change_password))
        titleBar.setLeftIcon(R.drawable.selector_back)
        titleBar.setOnLeftButtonClickListener(object : MyTitleBar.OnLeftButtonClickListener {
            override fun onLeftButtonClick(view: View) {
                onBackPressed()
            }
        })
    }

    override fun inits() {
        onClickEvent()
        currentEt.onFocusChangeListener = this
        newEt.onFocusChangeListener = this
        confirmEt.onFocusChangeListener = this
        // Each field gets its own watcher instance holding that field, so afterTextChanged can
        // tell which clear button to toggle.
        currentEt.addTextChangedListener(MyTextWatcher(currentEt as EditText))
        newEt.addTextChangedListener(MyTextWatcher(newEt as EditText))
        confirmEt.addTextChangedListener(MyTextWatcher(confirmEt as EditText))
    }

    private fun onClickEvent() {
        currentCleanBt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                currentEt.setText("")
            }
        })
        newCleanBt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                newEt.setText("")
            }
        })
        confirmCleanBt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                confirmEt.setText("")
            }
        })
        okBt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Checks run in order: empty current password, then empty new password, then a
                // mismatch between new and confirmation, and only the first failing check is
                // reported. For example, new "abc" with confirm "abd" reports on the confirm
                // field. The new password is not compared with the old one here.
                val old = getText(currentEt)
                val new = getText(newEt)
                val confirm = getText(confirmEt)
                if (TextUtils.isEmpty(old)) {
                    setErrorTv(currentEt, R.string.old_password_empty)
                } else if (TextUtils.isEmpty(new)) {
                    setErrorTv(newEt, R.string.new_password_empty)
                } else if (new != confirm) {
                    setErrorTv(confirmEt, R.string.register_password_different)
                } else {
                    // The confirmation is sent as the new password; at this point it equals the
                    // new value, because the previous branch rejects any difference.
                    val userName = BelrifenData.getInstance().getAccount(this@ChangePwdActivity)
                    changeUserPwd(userName, old, confirm)
                }
            }
        })
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v== currentCleanBt) {
            visibility(hasFocus, currentEt, currentCleanBt)
        } else if (v == newCleanBt) {
            visibility(hasFocus, newEt, newCleanBt)
        } else if (v == confirmCleanBt) {
            visibility(hasFocus, confirmEt, confirmCleanBt)
        }
    }

    private fun visibility(hasFocus: Boolean, editText: EditText, button: Button) {
        button.visibility = if (hasFocus && TextUtils.isEmpty(editText.text.toString())) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Focus moves to the field at fault. The error row stays visible until the next text change in
     * any of the three fields, because every watcher hides it in beforeTextChanged.
     */
    private fun setErrorTv(editText: EditText, strRes: Int) {
        editText.requestFocus()
        errorRl.visibility = View.VISIBLE
        errorTv.setText(strRes)
    }
    //修改密码
    private fun changeUserPwd(userName: String, old: String, confirm: String) {
        RequestClient.setEditUserPwd(this, userName, old, confirm, object : RequestCallback<JSONObject>() {
            override fun onResponse(response: JSONObject) {
                if (JSONParseUtils.isSuccessRequest(mContext, false, response)) {
                    // The logout broadcast goes through LocalBroadcastManager, so only receivers
                    // registered with it inside this app get it. After that the account flag is
                    // set to -1, HomeActivity is started and onDefaultFinish(1) closes this
                    // screen.
                    val intent = Intent("exit_account_action")
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
                    Preferences.setParam(mContext, "accountFlag", -1)
                    startActivity(HomeActivity::class.java)
                    onDefaultFinish(1)
                } else {
                    // The dialog is skipped once the activity is finishing, since the response can
                    // arrive after the user has left the screen.
                    if (!mContext.isFinishing) {
                        StaticUtils.showCustomDialog(mContext, R.string.amend_failed)
                    }
                }

            }
        })
    }

    /**
     * Watches a single field. Any edit hides the error row before the text changes, and afterwards
     * that field's clear button is shown only while the field has text: length 0 hides it, length
     * 1 or more shows it.
     */
    inner class MyTextWatcher(private val editId: EditText) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            errorRl.visibility = View.INVISIBLE
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            if (editId == currentEt) {
                setCleanBt(s, currentCleanBt)
            } else if (editId == newEt) {
                setCleanBt(s, newCleanBt)
            } else if (editId == confirmEt) {
                setCleanBt(s, confirmCleanBt)
            }
        }

        private fun setCleanBt(s: Editable, button: Button) {
            button.visibility = if ((s.length == 0)) View.INVISIBLE else View.VISIBLE
        }
    }
}
