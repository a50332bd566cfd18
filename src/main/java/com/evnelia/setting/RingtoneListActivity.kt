/*
 * Shows fourteen fixed music categories, each an image resource and a title, in a grid, and opens
 * a video list for the tapped one. The grid fills only if initView has built the adapter before
 * initData runs, because initData hands the list over through a null-safe call. Tapping a category
 * runs loadInter first and starts VideoListActivity from its callback, passing the category name.
 */
package com.evnelia.setting

import android.content.Intent
import com.evnelia.setting.activity.VideoListActivity
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telderix.adapter.RingtoneAdapter
import com.common.utils.LayoutUtils
import com.common.utils.SpUtils
import com.app.ui.base.BaseActivity
import com.data.bean.ColumnItem
import com.yn.callshow.musics.R
import com.ads.helper.loadInter
import com.ads.helper.loadNative

class RingtoneListActivity : BaseActivity() {
    /**
     * Null until initView assigns it, so any earlier use through ?. is silently skipped.
     */
    private var bestRingAdapter: RingtoneAdapter? = null
    private val columnList = mutableListOf<ColumnItem>()

    override fun setLayoutId(): Int {
        return R.layout.usjynmz_kqbxv_iicm
    }

    override fun onPause() {
        super.onPause()
        // Both flags are written on every pause, not only the first one.
        SpUtils.set("isFirst", true)
        SpUtils.set("isFirst1", true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadNative(this,findViewById<FrameLayout>(R.id.tfglcu_jgkjrqh))
        LayoutUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.imwym_lukulq))
        LayoutUtils.darkMode(this,true)
        // Three spans, vertical: the 14 categories fill 5 rows, the last holding 2.
        findViewById<RecyclerView>(R.id.ejizd_srszdik).layoutManager =
            GridLayoutManager(this,3, RecyclerView.VERTICAL,false)
        bestRingAdapter = RingtoneAdapter()
        findViewById<RecyclerView>(R.id.ejizd_srszdik).adapter =  bestRingAdapter
        findViewById<ImageView>(R.id.ieev_eopkuvf).setOnClickListener {
            finish()
        }
        bestRingAdapter?.setButtonListener(object : RingtoneAdapter.Linstener{
            override fun onPlay(item: ColumnItem) {
                // The next screen opens only from inside this callback, so it starts only if
                // loadInter invokes it.
                loadInter(this@RingtoneListActivity){
                    startActivity(Intent(this@RingtoneListActivity,VideoListActivity::class.java).apply {
                        // The category title is the only data VideoListActivity receives, under
                        // the "name" extra.
                        putExtra("name",item.name)
                    })
                }
            }
        })
    }

    override fun initData() {
        // Clearing first keeps a repeated initData call from doubling the 14 entries.
        columnList.clear()
        columnList.add(ColumnItem(R.mipmap.boya_ztoyw_cqfhf, "近期热门BGM"))
        columnList.add(ColumnItem(R.mipmap.ggwuu_dyxinps_llfzuyk, "时下流行歌曲"))
        columnList.add(ColumnItem(R.mipmap.doxk_ibozsib_robygk, "抖音收藏热歌"))
        columnList.add(ColumnItem(R.mipmap.osej_numht, "音综封神现场"))
        columnList.add(ColumnItem(R.mipmap.okiahyo_psebn, "华语老歌精选"))
        columnList.add(ColumnItem(R.mipmap.rqvdy_xciacms_dntsjz, "我们的怀旧时光"))
        columnList.add(ColumnItem(R.mipmap.wgkfyk_gjlxxrl_tgsbnk, "超人气歌曲合集"))
        columnList.add(ColumnItem(R.mipmap.zityucw_nsad_axpf, "惊艳的旋律"))
        columnList.add(ColumnItem(R.mipmap.qwjkcqs_umqcn_ccht, "盘点那些开口跪"))
        columnList.add(ColumnItem(R.mipmap.vegagl_iijghv, "好听到爆的粤语歌"))
        columnList.add(ColumnItem(R.mipmap.wwvyc_tfmrsf, "年度火热歌曲"))
        columnList.add(ColumnItem(R.mipmap.aadbaqz_lvfim_fzkaa, "唤醒记忆的篇章"))
        columnList.add(ColumnItem(R.mipmap.lsxu_ajxnnjj_mzuiwsk, "经典情歌合集"))
        columnList.add(ColumnItem(R.mipmap.htapyx_aqcv_njzye, "热门影视主题曲"))
        bestRingAdapter?.setNewInstance(columnList)
    }
}
