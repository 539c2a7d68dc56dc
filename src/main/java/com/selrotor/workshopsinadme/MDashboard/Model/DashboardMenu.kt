/*
 * Builds the dashboard's menu entries. Each entry pairs a label and a drawable with a Runnable
 * that does the action when the entry is chosen. Most entries swap a fragment into the given
 * container view. Two top-level entries open a list dialog filled from buildMenuTransfer or
 * buildMenuSetting. Every builder returns an empty list when the activity is null.
 */
package com.selrotor.workshopsinadme.MDashboard.Model

import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.selrotor.kasirsinadme.MKeuangan.Fragment.FragmentDaftarBiaya
import com.selrotor.workshopsinadme.ActivityBase
import com.selrotor.workshopsinadme.ActivityPrint
import com.selrotor.workshopsinadme.MKeuangan.Fragment.FragmentTransfer
import com.selrotor.workshopsinadme.MKirimTerima.Fragment.FragmentKirimOutlet
import com.selrotor.workshopsinadme.MKirimTerima.Fragment.FragmentTerimaOutlet
import com.selrotor.workshopsinadme.MKirimTerima.Fragment.PenerimaanDariOutlet.KirimAntri
import com.selrotor.workshopsinadme.MKirimTerima.Fragment.PenerimaanDariOutlet.KirimApprove
import com.selrotor.workshopsinadme.MProduksi.Fragment.FragmentPengerjaan
import com.selrotor.workshopsinadme.MProduksi.Fragment.FragmentSelesai
import com.selrotor.workshopsinadme.R
import org.jetbrains.anko.imageResource

/**
 * The icon is a drawable resource id, and run holds the action that the dashboard or the dialog
 * invokes for this entry.
 */
data class DashboardMenu(var text:String,var icon:Int,var run:Runnable){
    companion object{

        /**
         * container is the id of the view whose fragment the entries replace, and it is captured
         * in each Runnable.
         */
        fun buildMenu(activity:FragmentActivity?,container:Int): ArrayList<DashboardMenu>
        {
            var menu = ArrayList<DashboardMenu>()
            if (activity == null) return menu
            // The top-level entries share this one adapter, and its contents are swapped each time
            // before a submenu is shown.
            var adapter = object:ArrayAdapter<DashboardMenu>(activity, R.layout.v2_row_dashboard_context_menu){
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    var inflater = parent.context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    // A new row is inflated for every position and convertView is not reused, so
                    // each call builds a fresh view.
                    var v = inflater.inflate(R.layout.v2_row_dashboard_context_menu,parent,false)
                    var src = getItem(position)
                    v.findViewById<TextView>(R.id.tvText).
                            setText(src?.text)

                    v.findViewById<ImageView>(R.id.imgIcon).
                            imageResource = src?.icon?:0

                    return v
                }
            }
            // The builder is kept rather than a built dialog, so each show call creates a new
            // dialog. Tapping row i runs the Runnable of whichever entry is in the adapter at that
            // moment.
            var alert = AlertDialog.Builder(activity).setAdapter(adapter){ _, i ->
                adapter.getItem(i)?.run?.run()
            }

           activity?.let{
               // Each fragment entry uses replace plus addToBackStack, so pressing Back returns to
               // the screen that was in the container before.
               menu.add(DashboardMenu("Produksi",R.drawable.icons8_list,Runnable {
                   it.supportFragmentManager.beginTransaction()
                           .replace(container, FragmentPengerjaan())
                           .addToBackStack(null).commit()
               }))

               menu.add(DashboardMenu("Terima Barang",R.drawable.icons8_trolley_1,Runnable {
                   it.supportFragmentManager.beginTransaction()
                           .replace(container, FragmentTerimaOutlet())
                           .addToBackStack(null).commit()
               }))

               menu.add(DashboardMenu("Pengiriman Outlet",R.drawable.icons8_fork_lift,Runnable {
                   it.supportFragmentManager.beginTransaction()
                           .replace(container, FragmentKirimOutlet())
                           .addToBackStack(null).commit()
               }))

               menu.add(DashboardMenu("Rekap Selesai",R.drawable.ic_icons8_list_check,Runnable {
                   it.supportFragmentManager.beginTransaction()
                           .replace(container, FragmentSelesai())
                           .addToBackStack(null).commit()
               }))

               menu.add(DashboardMenu("Biaya/Setoran",R.drawable.icons8_money,Runnable {
                   // The adapter is cleared, refilled with the two transfer entries and refreshed
                   // before show, so the dialog lists exactly those two entries.
                   adapter.clear()
                   adapter.addAll(buildMenuTransfer(it,container))
                   adapter.notifyDataSetChanged()
                   alert.setTitle("Biaya/Setoran")
                   alert.show()
               }))

               menu.add(DashboardMenu("Pengaturan",R.drawable.icons8_settings_filled,Runnable {
                   // This does the same swap as Biaya/Setoran, but with the settings entries.
                   adapter.clear()
                   adapter.addAll(buildMenuSetting(it,container))
                   adapter.notifyDataSetChanged()
                   alert.setTitle("Pengaturan")
                   alert.show()
               }))

               // The hosting activity must be an ActivityBase, because the cast throws for any
               // other FragmentActivity.
               menu.add(DashboardMenu("Logout",R.drawable.icons8_exit,Runnable {
                   (it as ActivityBase).appSignOut()
               }))
           }

            return menu
        }

        /**
         * This returns two entries that put KirimAntri or KirimApprove into the container, or an
         * empty list when the activity is null.
         */
        fun buildMenuTerimaBarang(activity:FragmentActivity?,container:Int): ArrayList<DashboardMenu>
        {
            var menu = ArrayList<DashboardMenu>()

            activity?.let{
                menu.add(DashboardMenu("Dalam proses pengiriman",R.drawable.icons8_trolley_1,Runnable {
                    it.supportFragmentManager.beginTransaction()
                            .replace(container, KirimAntri())
                            .addToBackStack(null).commit()
                }))

                menu.add(DashboardMenu("History barang diterima",R.drawable.icons8_cardbox,Runnable {
                    it.supportFragmentManager.beginTransaction()
                            .replace(container, KirimApprove())
                            .addToBackStack(null).commit()
                }))

            }

            return menu
        }

        /**
         * This supplies the Biaya/Setoran dialog with two entries, for FragmentDaftarBiaya and
         * FragmentTransfer.
         */
        fun buildMenuTransfer(activity:FragmentActivity?,container:Int): ArrayList<DashboardMenu>
        {
            var menu = ArrayList<DashboardMenu>()

            activity?.let{
                menu.add(DashboardMenu("Biaya",R.drawable.icons8_initiate_money_transfer,Runnable {
                    it.supportFragmentManager.beginTransaction()
                            .replace(container, FragmentDaftarBiaya())
                            .addToBackStack(null).commit()
                }))

                menu.add(DashboardMenu("Setoran/Permintaan dana",R.drawable.icons8_cash,Runnable {
                    it.supportFragmentManager.beginTransaction()
                            .replace(container, FragmentTransfer())
                            .addToBackStack(null).commit()
                }))

            }

            return menu
        }

        /**
         * The Printer entry starts ActivityPrint as a new activity instead of replacing a
         * fragment.
         */
        fun buildMenuSetting(activity:FragmentActivity?,container:Int): ArrayList<DashboardMenu>
        {
            var menu = ArrayList<DashboardMenu>()

            activity?.let{
                menu.add(DashboardMenu("Printer",R.drawable.icons8_print_filled,Runnable {
                    it.startActivity(Intent(it,ActivityPrint::class.java))
                }))

            }

            return menu
        }

    }
}
