/*
 * Lets the user view, add, edit, delete or submit a single delivery address, switching between an
 * "add" row, a saved-address card and an edit form in one screen. The screen runs in one of two
 * modes chosen from the "item0" intent extra, and that mode decides what loading, saving and back
 * navigation do. Data flows through AddressPresenter: loadAddresses, updateAddress and
 * deleteAddress answer through the IBaseView callbacks suc, updateSuc, updateFail, delSuc and
 * delFail, which swap panel visibility. Delete confirmation and the mode-1 exit prompt come back
 * as RxBus events handled in registerEvent. currentAddress holds the first loaded address and
 * supplies the id for saving and deleting.
 */
package com.zenravik.car.ui.activity

import android.annotation.SuppressLint
import android.view.View
import com.trello.rxlifecycle2.android.ActivityEvent
import com.zenravik.car.R
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.response.Address
import com.zenravik.car.bean.response.AddressMore
import com.zenravik.car.event.RxEvent
import com.zenravik.car.presenter.AddressPresenter
import com.zenravik.car.ui.dialog.AlertDialog
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.ToastUtils
import com.zenravik.car.util.addTextWatcher
import com.zenravik.car.util.bindPhoneFormatter
import com.zenravik.car.util.formatPhoneNumber
import com.zenravik.car.util.getTextWithoutSpaces
import com.zenravik.car.util.hasText
import com.zenravik.car.util.injectActivity
import com.zenravik.car.util.stripSpaces
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_address.*
import javax.inject.Inject

/**
 * 填写地址
 */
class AddressActivity : BaseActivity() ,IBaseView{


    @Inject
    lateinit var mPresenter: AddressPresenter
    /**
     * 0 when no order id was passed, 1 when an order id is present; set once in initData and read
     * by back, updateSuc, updateFail and suc.
     */
    private var mode=0//创建模式
    private var orderId=""
    /**
     * Only the first entry of the loaded list is kept; null until a load returns a non-empty list,
     * and reset to null after a delete.
     */
    private var currentAddress: Address?=null

    override fun onBackPressed() {
        //手机返回键
        back()
    }

    /**
     * initView must run first, because it inflates the layout and injects mPresenter; initData
     * uses both, and reading the lateinit presenter earlier would throw.
     */
    override fun init(){
        initView()
        click()
        initData()
        registerEvent()
    }

    private fun initView(){
        setContentView(R.layout.activity_address)
        injectActivity(this)
    }

    fun initData(){
        tv_title.text=getString(R.string.prize_address)
        // A missing extra becomes "", so for example a launch with no "item0" gives mode 0 and a
        // launch with any non-empty id gives mode 1.
        orderId=intent.getStringExtra("item0")?:""

        mode=if (orderId.isNotEmpty()) 1 else 0
        when(mode){
            0->{
                //用户第一次填写收货地址
                rl_add.visibility=View.VISIBLE
            }
            1->{
                //中奖信息填写收货地址
                tv_title.text=getString(R.string.edit_address)
                rl_edit_detail.visibility=View.VISIBLE
                // Opening the keyboard is posted 200 ms later on et_name instead of being called
                // directly during setup.
                et_name.postDelayed({
                    AppUtils.showKeyboard(this,et_name)
                },200)
                btn_commit.setText(R.string.commit)
            }
            else->{

            }
        }
        // The phone field starts with the phone from mManager's userInfo; in mode 1 a loaded
        // address then overwrites it in suc.
        et_phone.setText(mManager.userInfo.phone)
        //加载地址
        mPresenter.loadAddresses()
    }

    private fun click(){

        rl_add.setOnClickListener {
            //增加收货地址
            tv_title.text=getString(R.string.edit_address)
            rl_add.visibility=View.GONE
            AppUtils.showKeyboard(this,et_name)
            rl_edit_detail.visibility=View.VISIBLE
        }

        rl_delete.setOnClickListener {
            val dialog = AlertDialog(this)
            dialog.setData(7)
            dialog.show()
        }

        rl_edit.setOnClickListener {
            AppUtils.showKeyboard(this,et_name)
            tv_title.text=getString(R.string.edit_address)
            rl_address.visibility=View.GONE
            rl_edit_detail.visibility=View.VISIBLE
            et_name.setText(currentAddress?.name)
            et_phone.setText(currentAddress?.phone)
            et_address.setText(currentAddress?.addr)
        }

        iv_back.setOnClickListener {
            //返回
           back()
        }


        // With no loaded address the id sent is 0, and the phone is sent without the spaces the
        // formatter inserts.
        btn_commit.setOnClickListener {
            //保存收货地址
            mPresenter.updateAddress(orderId,currentAddress?.id?:0,
                                et_name.text.toString(),et_phone.text.toString().stripSpaces(),et_address.text.toString())
        }

        iv_clear.setOnClickListener {
            et_address.setText("")
        }

        addTextWatchers()

    }

    /**
     * 执行返回操作
     */
    private fun back(){
        if (mode==1){
            showExitDialog()
        }else{
            if (rl_edit_detail.visibility==View.VISIBLE){
                tv_title.text=getString(R.string.prize_address)
                AppUtils.hideKeyboard(this,et_name)
                rl_edit_detail.visibility=View.GONE
                // Elvis binds tighter than >, so this reads (id ?: 0) > 0; a null id becomes 0 and
                // brings back the add row instead of the address card.
                if (currentAddress!=null && currentAddress?.id?:0>0){
                    rl_address.visibility=View.VISIBLE
                }else{
                    rl_add.visibility=View.VISIBLE
                }
            }else{
                //退出当前页
                finish()
            }

        }
    }

    /**
     * 中奖信息填写收货地址，点击后退，弹框
     */
    private fun showExitDialog(){
        val dialog = AlertDialog(this)
        dialog.setData(9)
        dialog.show()
    }

    /**
     * 保存地址成功
     */
    override fun updateSuc() {
        if (mode==1){
            //中奖的填写收货地址
            ToastUtils.instance.showToast("提交成功，我们会尽快为你发货")
            finish()
        }else{
            //用户第一次填写或重新编辑地址
            tv_title.text=getString(R.string.prize_address)
            AppUtils.hideKeyboard(this,et_address)
            mPresenter.loadAddresses()
            ToastUtils.instance.showToast(getString(R.string.save_suc))
            rl_edit_detail.visibility=View.GONE
            rl_address.visibility=View.VISIBLE
            tv_address.text=et_address.text.toString()
            tv_name.text="${et_name.text.toString()} ${et_phone.text}"
        }
    }

    /**
     * 保存地址失败
     */
    override fun updateFail() {
        if (mode==1){
            ToastUtils.instance.showToast(getString(R.string.commit_fail))
        }else{
            ToastUtils.instance.showToast(getString(R.string.save_error))
        }
    }

    /**
     * 添加输入框输入变化的监听
     */
    private fun addTextWatchers() {
        // Each watcher re-runs checkInput for its own field, so any edit re-evaluates whether
        // commit is allowed.
        et_phone.bindPhoneFormatter { checkInput(et_phone) }
        et_address.addTextWatcher({ checkInput(et_address) })
        et_name.addTextWatcher({ checkInput(et_name) })
    }

    /**
     * 检查输入是否完整，设置提交按钮是否可用
     */
    private fun checkInput(textView: View) {
        when(textView.id){
            com.quadaren.xiche.R.id.et_phone->{
                // Commit is enabled only when the phone has exactly 11 characters once spaces are
                // removed and both the name and address fields have text, so for example a
                // 10-digit number keeps it disabled.
                btn_commit.isEnabled =
                    et_phone.getTextWithoutSpaces().length == 11 &&
                            et_address.hasText() && et_name.hasText()
            }

            com.quadaren.xiche.R.id.et_address->{
                // The clear icon appears only once the address has at least 8 characters; at 7 or
                // fewer it stays hidden.
                if (et_address.text.length<8){
                    iv_clear.visibility=View.GONE
                }else{
                    iv_clear.visibility=View.VISIBLE
                }
                btn_commit.isEnabled =
                    et_phone.getTextWithoutSpaces().length == 11 &&
                            et_address.hasText() && et_name.hasText()
            }

            com.quadaren.xiche.R.id.et_name->{
                btn_commit.isEnabled =
                    et_phone.getTextWithoutSpaces().length == 11 &&
                            et_address.hasText() && et_name.hasText()
            }

        }
    }

    //删除地址成功
    override fun delSuc() {
        ToastUtils.instance.showToast(getString(R.string.del_suc))
        rl_address.visibility=View.GONE
        rl_add.visibility=View.VISIBLE
      currentAddress=null
    }

    //删除地址失败
    override fun delFail() {
        ToastUtils.instance.showToast(getString(R.string.del_error))
    }

    //获取到数据
    override fun suc(data_: Any) {
        // The cast assumes the presenter delivers an AddressMore here; an empty list leaves every
        // view and currentAddress untouched.
        val addressList=(data_ as AddressMore).addrList
        if (addressList.isNotEmpty()){
            currentAddress = addressList[0]
            // Mode 0 shows the address as a read-only card, while mode 1 pre-fills the edit form
            // so it can be submitted for the order.
            if (mode==0){
                rl_add.visibility=View.GONE
                rl_address.visibility=View.VISIBLE
                tv_address.text=currentAddress?.addr
                tv_name.text="${currentAddress?.name} ${currentAddress?.phone?.formatPhoneNumber()}"
                tv_address.tag=currentAddress?.id
            }else{
                et_name.setText(currentAddress?.name)
                et_phone.setText(currentAddress?.phone)
                et_address.setText(currentAddress?.addr)
                et_address.tag=currentAddress?.id
            }


        }
    }

    override fun fail() {
        //获取地址失败
    }

    @SuppressLint("CheckResult")
    private fun registerEvent(){
        // Events are delivered on the main thread because the handlers touch views, and the
        // subscription ends when the activity is destroyed.
        RxBus.instance.observeEvent(RxEvent::class.java)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when(it.code){
                        // Only code 1020 is acted on. Its data 7 matches the number given to the
                        // delete dialog and starts deletion, while 9 matches the exit dialog and
                        // closes the screen.
                        1020->{
                            val type=it.data as Int
                            when(type){
                                7 ->{
                                    //确认删除地址
                                    mPresenter.deleteAddress(currentAddress?.id?:0)
                                }

                                9->{
                                    finish()
                                }

                            }
                        }
                        else->{

                        }
                    }
                },{
                    // Errors in the stream are only printed and do not reach the user.
                    it.printStackTrace()
                })
    }
}
