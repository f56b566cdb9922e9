/*
 * Enumerates the icons of one icon font, pairing each constant with the single char that draws its
 * glyph. Through FontIcon, key() gives a text key made from the constant's name and character()
 * gives that char, so code holding only the interface can go from a key to the char to render.
 * Keys are unique because constant names are, but a few chars are shared by two constants, so a
 * char alone does not identify one constant.
 */
package com.bramelia.lib;

import com.bramelia.FontIcon;

/**
 * AndroiconFont的所有图标
 */
public enum BrameLiaIcons implements FontIcon {
    /**
     * Each constant's name becomes its key with underscores turned into hyphens, so this one is
     * looked up as travel-JiaoHuanWeiZhi; renaming a constant changes its key.
     */
    travel_JiaoHuanWeiZhi('\uf291'),
    travel_ShanChu('\uf292'),
    travel_TianJia('\uf293'),
    travel_QuWang('\uf294'),
    travel_ShuaXin('\uf295'),
    travel_XiaoLuoTuo('\uf296'),
    travel_HuiWanDangDi('\uf304'),
    travel_KaiShi('\uf347'),
    travel_ZanTing('\uf348'),
    travel_CongYouBang('\uf4b0'),
    travel_JiuDian('\uf4b1'),
    travel_LuXian('\uf4b2'),
    travel_JingDian('\uf4b3'),
    travel_GouWu('\uf4b4'),
    travel_MeiShi('\uf4b5'),
    travel_WanLe('\uf4b7'),
    travel_JiaoTong('\uf4b8'),
    travel_LvXingXuZhi('\uf4b9'),
    travel_GaiKuang('\uf4ba'),
    travel_DianPing('\uf4bb'),
    travel_JiPiao('\ue0cb'),
    travel_BiaoJi('\ue0cc'),
    travel_DianZan('\ue0cd'),
    travel_FaXian('\ue0ce'),
    travel_FenXiang('\ue0cf'),
    travel_HuoChe('\ue0d0'),
    travel_LiuLan('\ue0d1'),
    travel_MuDiDi('\ue0d2'),
    travel_MuDiDi2('\ue0d3'),
    travel_DianPing2('\ue0d4'),
    travel_QiChe('\ue0d5'),
    travel_ShiPin('\ue0d6'),
    travel_ShouChang('\ue0d7'),
    travel_ShouChang2('\ue0d8'),
    travel_LiuLan2('\ue0d9'),
    travel_Wode('\ue0da'),
    travel_Wode2('\ue0db'),
    travel_XingChengLieBiao('\ue0de'),
    travel_DianZan2('\ue0e7'),
    travel_PinLun('\ue0e8'),
    travel_ShiPin2('\ue0e9'),
    travel_XiaZai('\ue0ea'),
    travel_FaXian2('\ue0eb'),
    /**
     * The ten digit icons take consecutive codes, digit n at U+E0F6 plus n: travel_Number3 is
     * U+E0F6 + 3 = U+E0F9, and travel_Number9 ends at U+E0FF.
     */
    travel_Number0('\ue0f6'),
    travel_Number1('\ue0f7'),
    travel_Number2('\ue0f8'),
    travel_Number3('\ue0f9'),
    travel_Number4('\ue0fa'),
    travel_Number5('\ue0fb'),
    travel_Number6('\ue0fc'),
    travel_Number7('\ue0fd'),
    travel_Number8('\ue0fe'),
    travel_Number9('\ue0ff'),
    travel_DuJia('\ue102'),
    travel_MenPiao('\ue103'),
    travel_XuZhi_GaiKuang('\ue116'),
    travel_XuZhi_ShiJi('\ue117'),
    travel_XuZhi_TieShi('\ue118'),
    travel_XuZhi_XiaoFei('\ue119'),
    travel_XuZhi_ShiYongXinXi('\ue11d'),
    travel_XuZhi_ChuRuJing('\ue11e'),
    travel_XuZhi_ShiJi2('\ue13c'),
    travel_XuZhi_ShiYongXinXi2('\ue13d'),
    travel_XuZhi_XiaoFei2('\ue13e'),
    travel_XuZhi_TieShi2('\ue13f'),
    travel_XuZhi_GaiKuang2('\ue140'),
    travel_DianZan3('\ue150'),
    travel_Bi('\ue1aa'),
    travel_YouXiang('\ue1b8'),
    travel_ZuoXiang('\uf3c9'),
    travel_Male('\ue204'),
    travel_Female('\ue205'),
    travel_GenderMale('\uf3ce'),
    travel_GenderFemale('\uf3cf'),
    travel_QieHuan('\uf3c3'),
    travel_DuiGou('\uf472'),
    travel_LunChuan('\ue223'),
    /**
     * Uses the same code as travel_XuZhi_ShiJi2, so both keys draw the same glyph.
     */
    travel_LvXingShiJi('\ue13c'),
    travel_extra_ShanChu('\uf513'),
    travel_extra_DingWei('\uf055'),
    travel_extra_GuoNeiChangTu('\uf0a3'),
    travel_extra_ShaFa('\uf0b4'),
    travel_extra_ShiNeiDianHua('\uf0b6'),
    travel_extra_QuanBu('\uf0db'),
    travel_extra_YinHangKa('\uf0f0'),
    travel_extra_JiaXingFuWu('\uf13f'),
    travel_extra_24XiaoShuReShui('\uf14e'),
    travel_extra_ZhongCan('\uf14f'),
    travel_extra_TingCheChang('\uf150'),
    travel_extra_JianShenFang('\uf151'),
    travel_extra_GongGongWifi('\uf153'),
    travel_extra_KeDaiChongWu('\uf155'),
    travel_extra_ChuiFengJi('\uf156'),
    travel_extra_GuoJiChangTu('\uf157'),
    travel_extra_FangJianWifi('\uf158'),
    travel_extra_FeiJi('\uf159'),
    travel_extra_WuYan('\uf15a'),
    travel_extra_KaFeiTing('\uf15b'),
    travel_extra_NuanQi('\uf15c'),
    travel_extra_YouXianKuanDai('\uf15d'),
    travel_extra_XiYiFuWu('\uf15e'),
    travel_extra_YouYongChi('\uf160'),
    travel_extra_KongTiao('\uf163'),
    travel_extra_XingLiJiCun('\uf164'),
    travel_extra_XiCan('\uf165'),
    travel_extra_JiuBa('\uf166'),
    travel_extra_ShaungRenChuang('\uf16b'),
    travel_extra_SPA('\uf176'),
    travel_extra_HuiYiShi('\uf178'),
    travel_extra_WaiBin('\uf17a'),
    travel_extra_WuZhangAi('\uf17c'),
    travel_extra_QiPaiShi('\uf180'),
    travel_extra_KanHuXiaoHai('\uf182'),
    travel_extra_MianFeiTingChe('\uf1d6'),
    travel_extra_DianTi('\uf1da'),
    travel_extra_YouZhenFuWu('\uf1dc'),
    travel_extra_ShangWuZhongXin('\uf212'),
    travel_extra_WuZhangAiKeFang('\uf216'),
    travel_extra_PiaoWuFuWu('\uf219'),
    travel_extra_SongCanFuWu('\uf21e'),
    travel_extra_QuanTianQianTai('\uf23b'),
    travel_extra_JiaoChe('\uf23d'),
    travel_extra_HunYan('\uf23f'),
    travel_extra_ZuChe('\uf241'),
    travel_extra_ZiXingCheZuLin('\uf243'),
    travel_extra_ZhuanZhiXingLiYuan('\uf257'),
    travel_extra_HuoChe('\uf283'),
    travel_extra_JiuDian('\uf284'),
    travel_extra_YuGang('\uf2de'),
    travel_extra_DianPing('\uf300'),
    travel_extra_KeZhai('\uf34e'),
    travel_extra_TuPian('\uf3a7'),
    travel_extra_DiTu('\ue129'),
    travel_extra_ShangSanJiao('\uf3fe'),
    travel_extra_XiaSanJiao('\uf3ff'),
    travel_extra_ShaiXuan('\uf0f7'),
    travel_extra_YiShaiXuan('\uf446'),
    travel_extra_GongLue('\uf358'),
    /**
     * Shares its code with travel_XuZhi_GaiKuang2; the two differ only in key.
     */
    travel_extra_GaiKuang('\ue140'),
    travel_extra_LingDang('\uf46d'),
    travel_extra_JiaHao('\uf016'),
    travel_extra_Time('\uf106'),
    travel_extra_History('\uf1f8'),
    travel_extra_Map('\uf0df'),
    travel_extra_Map_List('\uf1c7'),
    travel_extra_Search('\uf50c'),
    travel_extra_DingDan_ShouYe('\ue295'),
    travel_extra_DaoHang('\uf0dc'),
    /**
     * Same code as travel_QuWang, so travel-extra-QuWang and travel-QuWang render identically.
     */
    travel_extra_QuWang('\uf294'),
    travel_extra_WangFan('\ue31d'),
    travel_extra_ReMen('\uf072'),
    travel_extra_ChaZiQuan('\uf093'),
    travel_extra_QuCheng('\uf183'),
    travel_extra_FanCheng('\uf184'),
    travel_extra_YiJianFanKui('\uf48e'),
    travel_extra_ChaZiQuanBlank('\uf3f4'),
    travel_extra_AskSolid('\ue3d5'),
    travel_extra_MapModel('\ue385');


    /**
     * Glyph char for this constant; the constructor is the only place in this enum that assigns
     * it, and character() reads it back.
     */
    char character;

    /**
     * Runs once per constant when the enum class initializes, storing the char given in that
     * constant's declaration.
     */
    BrameLiaIcons(char character2) {
        character = character2;
    }


    @Override
    public String key() {
        // Converts every underscore, not just the first: travel_extra_Map_List yields
        // travel-extra-Map-List, and letter case is kept as declared.
        return name().replace('_', '-');
    }


    @Override
    public char character() {
        // Returns the char stored at construction, with no lookup.
        return character;
    }

}
