-- posdb: the POS client's local database (ConnectionPosDB, jdbc:mysql://localhost:3306/posdb, user posdb_user).
-- Every table the code reads or writes on the posdb connection, with the columns the code names, in plain form.
-- Loaded by db/setup.sh into an empty database `posdb`, then db/posdb-data.sql.
-- The server runs with a permissive sql_mode: the code writes '' and '0000-00-00' into numeric and date columns.
--
-- Left on purpose to the start-up schema scripts (DbScript.DbScriptCtrl, queued by ConnectionPosDB.setSysPara):
--   1 pos_itemcode_valqty, 2 pos_shortexpire, 3 pos_price_revision_log are created at the first start;
--   4 pos_itemmaster_rev.txn_date is added and 5 its primary key (sbu_code, loc_code, plu_code, txn_date, new_price) set;
--   6 pos_txn_det.ref_remark is widened to 120.
-- So a freshly loaded posdb lacks those until ConnectionPosDB.getConnection() has run once.
-- Tables named only in LanneBex.recoverDbCtrl's REPAIR TABLE list carry just sbu_code and loc_code.

CREATE TABLE authenticationlog (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `authid` VARCHAR(100),
  `cashier` VARCHAR(100),
  `creaby` VARCHAR(100),
  `creadt` DATETIME,
  `maccod` VARCHAR(100),
  `reason` VARCHAR(500),
  `receiptno` INT,
  `rmsupd` VARCHAR(100),
  `txndat` DATE
) ENGINE=InnoDB;

CREATE TABLE pos_bank_bin_types (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `bank_comp_code` VARCHAR(100),
  `bank_name` VARCHAR(200),
  `bin_no` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `rpd_comp_code` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_card_type (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `binlen` INT,
  `catcd1` VARCHAR(100),
  `comp_code` VARCHAR(100),
  `comp_name` VARCHAR(200),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME
) ENGINE=InnoDB;

CREATE TABLE pos_cashcont (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `cashierid` VARCHAR(100),
  `cashstatus` VARCHAR(100),
  `closbal` DECIMAL(18,2),
  `openbal` DECIMAL(18,2),
  `signoff` VARCHAR(100),
  `signon` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_comp_codes (
  `comp_code` VARCHAR(100),
  `comp_desc` VARCHAR(200)
) ENGINE=InnoDB;

CREATE TABLE pos_counters (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `counter_name` VARCHAR(200),
  `counter_no` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `text1` VARCHAR(200),
  `text2` VARCHAR(200),
  `text3` VARCHAR(200),
  `text4` VARCHAR(200),
  `text5` VARCHAR(200)
) ENGINE=InnoDB;

CREATE TABLE pos_crm_card_types (
  `sbu_code` VARCHAR(100),
  `card_remarks` VARCHAR(500),
  `card_type_des` VARCHAR(100),
  `card_type_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_cust_type (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `clsnam` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `cust_desc` VARCHAR(200),
  `cust_type` VARCHAR(100),
  `disc_flg` VARCHAR(100),
  `disc_mod` VARCHAR(100),
  `mngval` DECIMAL(18,2),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `prnabl` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_disc_rates (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `cust_type` VARCHAR(100),
  `det_cls` VARCHAR(100),
  `disc_rate` DECIMAL(18,4),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `prim_cls` VARCHAR(100),
  `sub_cls` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_download_parameters (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `comments` VARCHAR(500),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `days_val` INT,
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `para_code` VARCHAR(100),
  `seq` INT,
  `status` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_edc_types (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `comp_name` VARCHAR(200),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `edc_code` VARCHAR(100),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME
) ENGINE=InnoDB;

CREATE TABLE pos_gv_types (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `end_date` DATE,
  `gv_code` VARCHAR(100),
  `gv_desc` VARCHAR(200),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `pop_up` VARCHAR(100),
  `start_date` DATE
) ENGINE=InnoDB;

CREATE TABLE pos_head_para (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `branch` VARCHAR(100),
  `cmp_name_1` VARCHAR(200),
  `cmp_name_2` VARCHAR(200),
  `cmp_name_3` VARCHAR(200),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `fax` VARCHAR(100),
  `head_1` VARCHAR(200),
  `head_2` VARCHAR(200),
  `head_3` VARCHAR(200),
  `machine_no` VARCHAR(100),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `telephone` VARCHAR(100),
  `text_1` VARCHAR(200),
  `text_10` VARCHAR(200),
  `text_11` VARCHAR(200),
  `text_12` VARCHAR(200),
  `text_13` VARCHAR(200),
  `text_14` VARCHAR(200),
  `text_15` VARCHAR(200),
  `text_16` VARCHAR(200),
  `text_17` VARCHAR(200),
  `text_18` VARCHAR(200),
  `text_2` VARCHAR(200),
  `text_3` VARCHAR(200),
  `text_4` VARCHAR(200),
  `text_5` VARCHAR(200),
  `text_6` VARCHAR(200),
  `text_7` VARCHAR(200),
  `text_8` VARCHAR(200),
  `text_9` VARCHAR(200),
  `wrnt_1` VARCHAR(200),
  `wrnt_10` VARCHAR(200),
  `wrnt_2` VARCHAR(200),
  `wrnt_3` VARCHAR(200),
  `wrnt_4` VARCHAR(200),
  `wrnt_5` VARCHAR(200),
  `wrnt_6` VARCHAR(200),
  `wrnt_7` VARCHAR(200),
  `wrnt_8` VARCHAR(200),
  `wrnt_9` VARCHAR(200)
) ENGINE=InnoDB;

CREATE TABLE pos_hold_mas (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `creby` VARCHAR(100),
  `credat` DATETIME,
  `custyp` VARCHAR(100),
  `holcod` INT,
  `loymem` VARCHAR(100),
  `maccod` VARCHAR(100),
  `modby` VARCHAR(100),
  `moddat` DATETIME,
  `remark` VARCHAR(500),
  `saltyp` VARCHAR(100),
  `stfcmp` VARCHAR(100),
  `stfnme` VARCHAR(100),
  `stfno` VARCHAR(100),
  `txndat` DATE
) ENGINE=InnoDB;

CREATE TABLE pos_itemgroup (
  `sbu_code` VARCHAR(100),
  `itm_group` VARCHAR(100),
  `max_bill_qty` DECIMAL(18,3)
) ENGINE=InnoDB;

CREATE TABLE pos_itemmaster_rev (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `item_code` VARCHAR(100),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `new_price` DECIMAL(18,2),
  `plu_code` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_itm_disc_rates (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `disc_rate` DECIMAL(18,4),
  `item_code` VARCHAR(100),
  `plu_code` VARCHAR(100),
  `sale_type` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_itmmaster (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `bar_code` VARCHAR(100),
  `catcd5` VARCHAR(100),
  `catcd7` VARCHAR(100),
  `catcd8` VARCHAR(100),
  `catcd9` VARCHAR(100),
  `catcod` VARCHAR(100),
  `counter_no` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `det_cls` VARCHAR(100),
  `disc_per` DECIMAL(18,4),
  `ean_code` VARCHAR(100),
  `item_code` VARCHAR(100),
  `itm_desc` VARCHAR(200),
  `max_bill_qty` DECIMAL(18,3),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `non_weighable` VARCHAR(100),
  `plu_code` VARCHAR(100),
  `prim_cls` VARCHAR(100),
  `promo_id` VARCHAR(100),
  `scalable` VARCHAR(100),
  `sub_cls` VARCHAR(100),
  `tax_per` DECIMAL(18,4),
  `unit_price` DECIMAL(18,2),
  `ws_disc_per` DECIMAL(18,4)
) ENGINE=InnoDB;

CREATE TABLE pos_itmmaster_alt_bar_code (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `bar_code` VARCHAR(100),
  `counter_no` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `det_cls` VARCHAR(100),
  `disc_per` DECIMAL(18,4),
  `ean_code` VARCHAR(100),
  `item_code` VARCHAR(100),
  `itm_desc` VARCHAR(200),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `non_weighable` VARCHAR(100),
  `plu_code` VARCHAR(100),
  `prim_cls` VARCHAR(100),
  `promo_id` VARCHAR(100),
  `scalable` VARCHAR(100),
  `sub_cls` VARCHAR(100),
  `tax_per` DECIMAL(18,4),
  `unit_price` DECIMAL(18,2),
  `ws_disc_per` DECIMAL(18,4)
) ENGINE=InnoDB;

CREATE TABLE pos_locations (
  `loc_code` VARCHAR(100),
  `loc_name` VARCHAR(200)
) ENGINE=InnoDB;

CREATE TABLE pos_loy_cus_points (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `cust_id` VARCHAR(100),
  `cust_sup_flg` VARCHAR(100),
  `loy_type` VARCHAR(100),
  `min_pnt_bal` DECIMAL(18,2),
  `totpoints` DECIMAL(18,2)
) ENGINE=InnoDB;

CREATE TABLE pos_loy_cust_sup_mas (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `address1` VARCHAR(200),
  `address2` VARCHAR(200),
  `address3` VARCHAR(200),
  `card_type` VARCHAR(100),
  `catcd1` VARCHAR(100),
  `cussta` VARCHAR(100),
  `cust_sup_flg` VARCHAR(100),
  `cust_sup_id` VARCHAR(100),
  `email` VARCHAR(100),
  `expdt` DATE,
  `faxno` VARCHAR(100),
  `mobile` VARCHAR(100),
  `name` VARCHAR(200),
  `nic` VARCHAR(100),
  `parent_no` VARCHAR(100),
  `pntofd` VARCHAR(100),
  `telno` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_loy_pay_details (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `amount` DECIMAL(18,2),
  `comp_code` VARCHAR(100),
  `crm_upd` VARCHAR(100),
  `crm_upd_stat` VARCHAR(100),
  `cust_code` VARCHAR(100),
  `edc_code` VARCHAR(100),
  `loy_code` VARCHAR(100),
  `mach_code` VARCHAR(100),
  `mem_id` VARCHAR(100),
  `pay_mode` VARCHAR(100),
  `rad_points` DECIMAL(18,2),
  `receiptno` INT,
  `remark` VARCHAR(500),
  `seq_no` INT,
  `txn_date` DATE,
  `upd_status` VARCHAR(100),
  `upd_txn_stat` VARCHAR(100),
  `user_id` VARCHAR(100),
  `voucherno` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_loy_promo_details (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_loy_promo_hd (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_loyal_types (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `description` VARCHAR(200),
  `flg_discusid` VARCHAR(100),
  `flg_disloyal` VARCHAR(100),
  `flg_disrem` VARCHAR(100),
  `flg_edtloyal` VARCHAR(100),
  `loyal_type` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_loyalty_txn (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `bnk_points` DECIMAL(18,2),
  `bnk_ratio` DECIMAL(18,4),
  `bnkcod` VARCHAR(100),
  `cust_sup_id` VARCHAR(100),
  `ex_points` DECIMAL(18,2),
  `loyalty_type` VARCHAR(100),
  `mach_code` VARCHAR(100),
  `mem_id` VARCHAR(100),
  `points` DECIMAL(18,2),
  `promo_points` DECIMAL(18,2),
  `receiptno` INT,
  `remarks` VARCHAR(500),
  `supp_no` VARCHAR(100),
  `txn_date` DATE,
  `upd_flg` VARCHAR(100),
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_machines (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `mach_code` VARCHAR(100),
  `pos_sysdate` DATE,
  `pos_sysdt_chby` VARCHAR(100),
  `receipt_seq` INT,
  `refund_seq` INT
) ENGINE=InnoDB;

CREATE TABLE pos_nonloyalty_cust_details (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `cust_mobileno` VARCHAR(100),
  `cust_name` VARCHAR(200),
  `mach_code` VARCHAR(100),
  `nicno` VARCHAR(100),
  `recno` INT,
  `rms_upd` VARCHAR(100),
  `txn_date` DATE,
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_pay_details (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `amount` DECIMAL(18,2),
  `appcod` VARCHAR(100),
  `cardbn` VARCHAR(100),
  `comp_code` VARCHAR(100),
  `crdnam` VARCHAR(100),
  `crdtyp` VARCHAR(100),
  `crm_upd` VARCHAR(100),
  `cust_code` VARCHAR(100),
  `edc_code` VARCHAR(100),
  `lasnum` VARCHAR(100),
  `loy_code` VARCHAR(100),
  `mach_code` VARCHAR(100),
  `pay_mode` VARCHAR(100),
  `rad_points` DECIMAL(18,2),
  `receiptno` INT,
  `refnum` VARCHAR(100),
  `remark` VARCHAR(500),
  `seq_no` INT,
  `txn_date` DATE,
  `upd_status` VARCHAR(100),
  `user_id` VARCHAR(100),
  `voucherno` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_pay_mode (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `dis_amt` VARCHAR(10),
  `dis_bank` VARCHAR(100),
  `dis_cust` VARCHAR(100),
  `dis_flg` VARCHAR(100),
  `dis_remark` VARCHAR(500),
  `dis_vou` VARCHAR(100),
  `dwn_flg` VARCHAR(100),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `pay_desc` VARCHAR(200),
  `pay_mode` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_pospromo_coupon_txn (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `billval` DECIMAL(18,2),
  `creaby` VARCHAR(100),
  `creadt` DATETIME,
  `maccod` VARCHAR(100),
  `modiby` VARCHAR(100),
  `modidt` DATETIME,
  `plucod` VARCHAR(100),
  `promid` VARCHAR(100),
  `recino` INT,
  `txndat` DATE,
  `unqcod` VARCHAR(100),
  `userid` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_promo_barcode (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `bar_code` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `item_code` VARCHAR(100),
  `itm_disc` DECIMAL(18,2),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `promo_al_qty` DECIMAL(18,3),
  `promo_endt` DATE,
  `promo_is_qty` DECIMAL(18,3),
  `promo_rem` VARCHAR(500),
  `promo_stdt` DATE
) ENGINE=InnoDB;

CREATE TABLE pos_promo_billwipe (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_promo_bund (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_promo_giftitems (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_promo_giv_item (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_promo_hd (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_promo_saltyp (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_promo_txn_det (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_promo_txn_mas (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_pyemp_master (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `creaby` VARCHAR(100),
  `creadt` DATETIME,
  `emp_name` VARCHAR(200),
  `emp_no` VARCHAR(100),
  `epf_no` VARCHAR(100),
  `nic_no` VARCHAR(100),
  `sbu_name` VARCHAR(200)
) ENGINE=InnoDB;

CREATE TABLE pos_reason_code (
  `sbu_code` VARCHAR(100),
  `cat_code` VARCHAR(100),
  `remarks` VARCHAR(500)
) ENGINE=InnoDB;

CREATE TABLE pos_ref_det (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `auth_id` VARCHAR(100),
  `bar_code` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `dis_type` VARCHAR(100),
  `disc_amt` DECIMAL(18,2),
  `item_code` VARCHAR(100),
  `mach_code` VARCHAR(100),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `plu_code` VARCHAR(100),
  `price` DECIMAL(18,2),
  `qty` DECIMAL(18,3),
  `ref_status` VARCHAR(100),
  `refundno` INT,
  `seq_no` INT,
  `txn_date` DATE,
  `upd_status` VARCHAR(100),
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_ref_det_new (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `auth_id` VARCHAR(100),
  `bar_code` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `dis_type` VARCHAR(100),
  `disc_amt` DECIMAL(18,2),
  `item_code` VARCHAR(100),
  `mach_code` VARCHAR(100),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `plu_code` VARCHAR(100),
  `price` DECIMAL(18,2),
  `qty` DECIMAL(18,3),
  `ref_status` VARCHAR(100),
  `ref_upd` VARCHAR(100) DEFAULT '',  -- '' until an exchange uses the refund ('T'); ReRefundMainNewCtrl.validateRefund refuses a bill with such a VALID line
  `refundno` INT,
  `seq_no` INT,
  `txn_date` DATE,
  `upd_status` VARCHAR(100),
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_ref_mas (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `autho_id` VARCHAR(100),
  `cash_amt` DECIMAL(18,2),
  `change_amt` DECIMAL(18,2),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `cus_code` VARCHAR(100),
  `cust_type` VARCHAR(100),
  `end_time` DATETIME,
  `inv_status` VARCHAR(100),
  `mach_code` VARCHAR(100),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `net_amt` DECIMAL(18,2),
  `pay_mode` VARCHAR(100),
  `receiptno` INT,
  `ref_machco` VARCHAR(100),
  `ref_recno` INT,
  `ref_txndate` DATE,
  `ref_user` VARCHAR(100),
  `sale_type` VARCHAR(100),
  `start_time` DATETIME,
  `total_dis` DECIMAL(18,2),
  `txn_date` DATE,
  `upd_status` VARCHAR(100),
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_ref_mas_new (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `autho_id` VARCHAR(100),
  `cash_amt` DECIMAL(18,2),
  `change_amt` DECIMAL(18,2),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `cus_code` VARCHAR(100),
  `cust_type` VARCHAR(100),
  `end_time` DATETIME,
  `inv_status` VARCHAR(100),
  `mach_code` VARCHAR(100),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `net_amt` DECIMAL(18,2),
  `pay_mode` VARCHAR(100),
  `receiptno` INT,
  `ref_machco` VARCHAR(100),
  `ref_recno` INT,
  `ref_txndate` DATE,
  `ref_upd` VARCHAR(100),
  `ref_user` VARCHAR(100),
  `sale_type` VARCHAR(100),
  `start_time` DATETIME,
  `total_dis` DECIMAL(18,2),
  `txn_date` DATE,
  `upd_status` VARCHAR(100),
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_ref_pay_details (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `amount` DECIMAL(18,2),
  `comp_code` VARCHAR(100),
  `cust_code` VARCHAR(100),
  `edc_code` VARCHAR(100),
  `mach_code` VARCHAR(100),
  `pay_mode` VARCHAR(100),
  `receiptno` INT,
  `remark` VARCHAR(500),
  `seq_no` INT,
  `txn_date` DATE,
  `upd_status` VARCHAR(100),
  `user_id` VARCHAR(100),
  `voucherno` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_ref_pay_details_new (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `amount` DECIMAL(18,2),
  `comp_code` VARCHAR(100),
  `cust_code` VARCHAR(100),
  `edc_code` VARCHAR(100),
  `mach_code` VARCHAR(100),
  `pay_mode` VARCHAR(100),
  `receiptno` INT,
  `remark` VARCHAR(500),
  `seq_no` INT,
  `txn_date` DATE,
  `upd_status` VARCHAR(100),
  `user_id` VARCHAR(100),
  `voucherno` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_ref_serials_det (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `auth_id` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `item_code` VARCHAR(100),
  `mach_code` VARCHAR(100),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `plu_code` VARCHAR(100),
  `ref_status` VARCHAR(100),
  `refundno` INT,
  `seq_no` INT,
  `serial_no` VARCHAR(100),
  `txn_date` DATE,
  `upd_status` VARCHAR(100),
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_reps_manages (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `email` VARCHAR(100),
  `managed_by` VARCHAR(100),
  `mobile_no` VARCHAR(100),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `rep_class` VARCHAR(100),
  `rep_id` VARCHAR(100),
  `rep_man_flg` VARCHAR(100),
  `sex` VARCHAR(100),
  `tel_no` VARCHAR(100),
  `title` VARCHAR(100),
  `user_name` VARCHAR(200)
) ENGINE=InnoDB;

CREATE TABLE pos_role_forms (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_sbu (
  `sbu_code` VARCHAR(100),
  `sbu_name` VARCHAR(200)
) ENGINE=InnoDB;

CREATE TABLE pos_sys_parameters (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `char_val` VARCHAR(100),
  `comments` VARCHAR(500),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `num_val` DECIMAL(18,4),
  `para_code` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_system_log (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `comments` VARCHAR(500),
  `log_date` DATETIME,
  `pc_id` VARCHAR(100),
  `program_id` VARCHAR(100),
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_tmp_giftvouch (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `autcod` VARCHAR(100),
  `authid` VARCHAR(100),
  `autrem` VARCHAR(500),
  `barcod` VARCHAR(100),
  `bookno` VARCHAR(100),
  `creaby` VARCHAR(100),
  `creadt` DATETIME,
  `gvamnt` DECIMAL(18,2),
  `mach_code` VARCHAR(100),
  `pageno` VARCHAR(100),
  `plu_code` VARCHAR(100),
  `receiptno` INT,
  `seq_no` INT,
  `stacod` VARCHAR(100),
  `txn_date` DATE,
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_tmp_itm_qty (
  `avl_qty` DECIMAL(18,3),
  `max_qty` DECIMAL(18,3),
  `plu_code` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_tmp_thrdprtygv (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `autcod` VARCHAR(100),
  `authid` VARCHAR(100),
  `autrem` VARCHAR(500),
  `barcod` VARCHAR(100),
  `bookno` VARCHAR(100),
  `creaby` VARCHAR(100),
  `creadt` DATETIME,
  `gvamnt` DECIMAL(18,2),
  `mach_code` VARCHAR(100),
  `pageno` VARCHAR(100),
  `plu_code` VARCHAR(100),
  `receiptno` INT,
  `seq_no` INT,
  `stacod` VARCHAR(100),
  `txn_date` DATE,
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_tmp_txn_det (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `auth_id` VARCHAR(100),
  `bar_code` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `dis_type` VARCHAR(100),
  `disc_amt` DECIMAL(18,2),
  `disc_per` DECIMAL(18,4),
  `inv_status` VARCHAR(100),
  `item_code` VARCHAR(100),
  `mach_code` VARCHAR(100),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `plu_code` VARCHAR(100),
  `price` DECIMAL(18,2),
  `qty` DECIMAL(18,3),
  `receiptno` INT,
  `ref_remark` VARCHAR(120),
  `saltyp` VARCHAR(100),
  `seq_no` INT,
  `txn_date` DATE,
  `upd_status` VARCHAR(100),
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_tmp_txn_mas (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `autho_id` VARCHAR(100),
  `completed` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `cus_code` VARCHAR(100),
  `cust_type` VARCHAR(100),
  `mach_code` VARCHAR(100),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `pay_mode` VARCHAR(100),
  `receiptno` INT,
  `remarks` VARCHAR(500),
  `sale_type` VARCHAR(100),
  `salindex` INT,
  `staf_name` VARCHAR(200),
  `staff_comp` VARCHAR(100),
  `staff_no` VARCHAR(100),
  `start_time` DATETIME,
  `txn_date` DATE,
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_tmp_txn_serials (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `inv_status` VARCHAR(100),
  `item_code` VARCHAR(100),
  `mach_code` VARCHAR(100),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `plu_code` VARCHAR(100),
  `receiptno` INT,
  `seq_no` INT,
  `serial_no` VARCHAR(100),
  `txn_date` DATE,
  `upd_status` VARCHAR(100),
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_txn_det (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `auth_id` VARCHAR(100),
  `bar_code` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `dis_type` VARCHAR(100),
  `disc_amt` DECIMAL(18,2),
  `disc_per` DECIMAL(18,4),
  `inv_status` VARCHAR(100),
  `item_code` VARCHAR(100),
  `mach_code` VARCHAR(100),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `plu_code` VARCHAR(100),
  `price` DECIMAL(18,2),
  `qty` DECIMAL(18,3),
  `receiptno` INT,
  `ref_remark` VARCHAR(100),
  `reprnt` VARCHAR(100) DEFAULT 'T', -- bill inquiry reprints lines with 'T'; billing's line insert leaves it out
  `seq_no` INT,
  `txn_date` DATE,
  `upd_status` VARCHAR(100),
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_txn_det_rep (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `bar_code` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `item_code` VARCHAR(100),
  `mach_code` VARCHAR(100),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `plu_code` VARCHAR(100),
  `receiptno` INT,
  `salref` VARCHAR(100),
  `seq_no` INT,
  `txn_date` DATE,
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_txn_hold (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `hold_code` INT,
  `mach_code` VARCHAR(100),
  `net_amt` DECIMAL(18,2),
  `receiptno` INT,
  `tot_dis` DECIMAL(18,2),
  `txn_date` DATE,
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_txn_mas (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `autho_id` VARCHAR(100),
  `cash_amt` DECIMAL(18,2),
  `change_amt` DECIMAL(18,2),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `cus_code` VARCHAR(100),
  `cust_type` VARCHAR(100),
  `end_time` DATETIME,
  `inv_status` VARCHAR(100),
  `mach_code` VARCHAR(100),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `net_amt` DECIMAL(18,2),
  `pay_mode` VARCHAR(100),
  `promo_desc` VARCHAR(500),
  `promo_id` VARCHAR(100),
  `promo_seq_id` VARCHAR(100),
  `receiptno` INT,
  `ref_amt` DECIMAL(18,2),
  `remarks` VARCHAR(500),
  `sale_type` VARCHAR(100),
  `staff_comp` VARCHAR(100),
  `staff_name` VARCHAR(200),
  `staff_no` VARCHAR(100),
  `start_time` DATETIME,
  `total_dis` DECIMAL(18,2),
  `txn_date` DATE,
  `upd_status` VARCHAR(100),
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_txn_serials (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `inv_status` VARCHAR(100),
  `item_code` VARCHAR(100),
  `mach_code` VARCHAR(100),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `plu_code` VARCHAR(100),
  `receiptno` INT,
  `seq_no` INT,
  `serial_no` VARCHAR(100),
  `txn_date` DATE,
  `upd_status` VARCHAR(100),
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pos_users (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `active` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `def_sbu` VARCHAR(100),
  `expusr` VARCHAR(100),
  `lstlog` DATE,
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `passwd` VARCHAR(100),
  `pwddat` DATE,
  `sys_allow` VARCHAR(100),
  `user_id` VARCHAR(100),
  `user_name` VARCHAR(200)
) ENGINE=InnoDB;

CREATE TABLE posgiftvouch (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `autcod` VARCHAR(100),
  `authid` VARCHAR(100),
  `autrem` VARCHAR(500),
  `barcod` VARCHAR(100),
  `bookno` VARCHAR(100),
  `creaby` VARCHAR(100),
  `creadt` DATETIME,
  `gvamnt` DECIMAL(18,2),
  `mach_code` VARCHAR(100),
  `modiby` VARCHAR(100),
  `modidt` DATETIME,
  `oraupd` VARCHAR(100),
  `pageno` VARCHAR(100),
  `plu_code` VARCHAR(100),
  `receiptno` INT,
  `seq_no` INT,
  `stacod` VARCHAR(100),
  `tmpsta` VARCHAR(100),
  `txn_date` DATE,
  `updsta` VARCHAR(100),
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pospromcusdt (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `custid` VARCHAR(100),
  `gropid` VARCHAR(100),
  `promid` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pospromnomin (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `catcd1` VARCHAR(100),
  `creaby` VARCHAR(100),
  `creadt` DATETIME,
  `itmcod` VARCHAR(100),
  `modiby` VARCHAR(100),
  `modidt` DATETIME,
  `plucod` VARCHAR(100),
  `promid` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pospromobins (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `promid` VARCHAR(100),
  `binnum` VARCHAR(100),
  `remark` VARCHAR(100),
  `creaby` VARCHAR(100),
  `creadt` DATETIME,
  `modiby` VARCHAR(100),
  `modidt` DATETIME
) ENGINE=InnoDB;

CREATE TABLE pospromocust (
  `custid` VARCHAR(100),
  `promid` VARCHAR(100),
  `txndat` DATE
) ENGINE=InnoDB;

CREATE TABLE pospromodet (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `critno` VARCHAR(100),
  `eveord` INT,
  `exper1` TEXT,
  `exper2` TEXT,
  `exper3` TEXT,
  `printb` VARCHAR(100),
  `promid` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pospromodiscitems (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `creaby` VARCHAR(100),
  `creadt` DATETIME,
  `disc_amt` DECIMAL(18,2),
  `disc_per` DECIMAL(18,4),
  `item_code` VARCHAR(100),
  `item_desc` VARCHAR(200),
  `mach_code` VARCHAR(100),
  `plu_code` VARCHAR(100),
  `promid` VARCHAR(100),
  `receiptno` INT,
  `seq_no` INT,
  `txn_date` DATE,
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pospromofrdet (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `catcd1` VARCHAR(100),
  `creaby` VARCHAR(100),
  `creadt` DATETIME,
  `modiby` VARCHAR(100),
  `modidt` DATETIME,
  `plucod` VARCHAR(100),
  `promid` VARCHAR(100),
  `qtyplu` VARCHAR(200)
) ENGINE=InnoDB;

CREATE TABLE pospromofrhead (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `catcd1` VARCHAR(100),
  `catcd2` VARCHAR(100),
  `creaby` VARCHAR(100),
  `creadt` DATETIME,
  `modiby` VARCHAR(100),
  `modidt` DATETIME,
  `plucod` VARCHAR(100),
  `promid` VARCHAR(100),
  `qtyplu` VARCHAR(200)
) ENGINE=InnoDB;

CREATE TABLE pospromohead (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `descri` VARCHAR(500),
  `displu` VARCHAR(100),
  `penddt` DATE,
  `promid` VARCHAR(100),
  `pstadt` DATE,
  `repeat` VARCHAR(100),
  `status` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pospromomaxqty (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `item_group` VARCHAR(100),
  `max_qty` DECIMAL(18,3),
  `promo_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pospromomessage (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `creaby` VARCHAR(100),
  `creadt` DATETIME,
  `maccod` VARCHAR(100),
  `modiby` VARCHAR(100),
  `modidt` DATETIME,
  `promid` VARCHAR(100),
  `recino` INT,
  `txndat` DATE,
  `updsta` VARCHAR(100),
  `userid` VARCHAR(100),
  `xml` TEXT
) ENGINE=InnoDB;

CREATE TABLE pospromotxn (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `creaby` VARCHAR(100),
  `creadt` DATETIME,
  `maccod` VARCHAR(100),
  `modiby` VARCHAR(100),
  `modidt` DATETIME,
  `promid` VARCHAR(100),
  `recino` INT,
  `remark` VARCHAR(500),
  `resild` VARCHAR(100),
  `restyp` VARCHAR(100),
  `seqno` INT,
  `txndat` DATE,
  `updsta` VARCHAR(100),
  `userid` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE pospromreslt (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `creaby` VARCHAR(100),
  `creadt` DATETIME,
  `disamt` DECIMAL(18,2),
  `distxt` VARCHAR(500),
  `distyp` VARCHAR(100),
  `itmcod` VARCHAR(100),
  `maxqty` DECIMAL(18,3),
  `modiby` VARCHAR(100),
  `modidt` DATETIME,
  `plucod` VARCHAR(100),
  `prmqty` DECIMAL(18,3),
  `promid` VARCHAR(100),
  `reslid` VARCHAR(100),
  `restxt` VARCHAR(500),
  `restyp` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE postrdprtgiftvouch (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `autcod` VARCHAR(100),
  `authid` VARCHAR(100),
  `autrem` VARCHAR(500),
  `barcod` VARCHAR(100),
  `bookno` VARCHAR(100),
  `creaby` VARCHAR(100),
  `creadt` DATETIME,
  `gvamnt` DECIMAL(18,2),
  `mach_code` VARCHAR(100),
  `modiby` VARCHAR(100),
  `modidt` DATETIME,
  `oraupd` VARCHAR(100),
  `pageno` VARCHAR(100),
  `plu_code` VARCHAR(100),
  `receiptno` INT,
  `seq_no` INT,
  `stacod` VARCHAR(100),
  `tmpsta` VARCHAR(100),
  `txn_date` DATE,
  `updsta` VARCHAR(100),
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE promcoupnpara (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `promid` VARCHAR(100),
  `reslid` VARCHAR(100),
  `text01` VARCHAR(200),
  `text02` VARCHAR(200),
  `text03` VARCHAR(200),
  `text04` VARCHAR(200),
  `text05` VARCHAR(200),
  `text06` VARCHAR(200),
  `text07` VARCHAR(200),
  `text08` VARCHAR(200),
  `text09` VARCHAR(200),
  `text10` VARCHAR(200)
) ENGINE=InnoDB;

CREATE TABLE promo_hd (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE promo_saltyp (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_user_roles (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE usrloghistory (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `logtim` DATETIME,
  `machip` VARCHAR(100),
  `macnam` VARCHAR(100),
  `userid` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE version (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `autdat` DATETIME,
  `authid` VARCHAR(100),
  `autusr` VARCHAR(100),
  `autver` VARCHAR(100),
  `creaby` VARCHAR(100),
  `creadt` DATETIME,
  `verdat` DATE,
  `vernam` VARCHAR(100),
  `vernum` VARCHAR(100)
) ENGINE=InnoDB;
