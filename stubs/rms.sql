-- Head-office (RMS) stand-in. It stands in for the head-office RMS MySQL server that the POS client reaches
-- through dbAccess.ConnectionRmsDB (host, database and user from the pos_sys_parameters rows SERVERIP, DBNAME,
-- USRNA; password TextUti "posmysql"). Here it is the database `rmsdb` on the same local MariaDB, user rms_user.
-- Schema: every table the code uses on the RMS connection, with the columns it names. Data: a small head-office
-- data set for the download and billing jobs (SBU 001, location 001, machine 001).
-- Loaded by db/setup.sh into an empty database `rmsdb`.

CREATE TABLE rms_alt_barcode (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `bar_code` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `item_code` VARCHAR(100),
  `itm_price` DECIMAL(18,2)
) ENGINE=InnoDB;

CREATE TABLE rms_crm_card_types (
  `sbu_code` VARCHAR(100),
  `card_remarks` VARCHAR(500),
  `card_type_des` VARCHAR(100),
  `card_type_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_itemcode_valqty (
  `sbu_code` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `end_date` DATE,
  `flag` VARCHAR(100),
  `item_code` VARCHAR(100),
  `max_bill_qty` DECIMAL(18,3),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `start_date` DATE
) ENGINE=InnoDB;

CREATE TABLE rms_itemgroup (
  `sbu_code` VARCHAR(100),
  `grpct1` VARCHAR(100),
  `itm_group` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_itmmaster (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `bar_code` VARCHAR(100),
  `catcd10` VARCHAR(100),
  `catcd5` VARCHAR(100),
  `catcd7` VARCHAR(100),
  `catcd8` VARCHAR(100),
  `catcd9` VARCHAR(100),
  `counter_no` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `det_cls` VARCHAR(100),
  `disc_per` DECIMAL(18,4),
  `ean_code` VARCHAR(100),
  `item_code` VARCHAR(100),
  `itm_desc` VARCHAR(200),
  `itm_group` VARCHAR(100),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `non_weighable` VARCHAR(100),
  `perish_flg` VARCHAR(100),
  `plu_code` VARCHAR(100),
  `prim_cls` VARCHAR(100),
  `promo_id` VARCHAR(100),
  `sub_cls` VARCHAR(100),
  `tax_code` VARCHAR(100),
  `unit_price` DECIMAL(18,2),
  `ws_disc_per` DECIMAL(18,4)
) ENGINE=InnoDB;

CREATE TABLE rms_itmmaster_log (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `comments` VARCHAR(500),
  `diff_type` VARCHAR(100),
  `item_code` VARCHAR(100),
  `new_price` DECIMAL(18,2),
  `old_price` DECIMAL(18,2),
  `plu_code` VARCHAR(100),
  `txn_date` DATE
) ENGINE=InnoDB;

CREATE TABLE rms_nonloyalty_cust_details (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `cust_mobileno` VARCHAR(100),
  `cust_name` VARCHAR(200),
  `nicno` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_pos_bank_bin_types (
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

CREATE TABLE rms_pos_card_type (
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

CREATE TABLE rms_pos_counters (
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

CREATE TABLE rms_pos_cust_type (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `cust_desc` VARCHAR(200),
  `cust_type` VARCHAR(100),
  `disc_flg` VARCHAR(100),
  `disc_mod` VARCHAR(100),
  `mngval` DECIMAL(18,2),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME
) ENGINE=InnoDB;

CREATE TABLE rms_pos_disc_rates (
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

CREATE TABLE rms_pos_download_log (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `comments` VARCHAR(500),
  `cre_date` DATETIME,
  `log_date` DATETIME,
  `oraupd` VARCHAR(100),
  `pc_id` VARCHAR(100),
  `program_id` VARCHAR(100),
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_pos_download_parameters (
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

CREATE TABLE rms_pos_edc_types (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `comp_name` VARCHAR(200),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `edc_code` VARCHAR(100),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME
) ENGINE=InnoDB;

CREATE TABLE rms_pos_frimi_ids_det (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `maccod` VARCHAR(100),
  `postid` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_pos_frimi_ids_head (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `frmurl` VARCHAR(500),
  `locmid` VARCHAR(100),
  `mercid` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_pos_frimi_ref (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `date_time` VARCHAR(100),
  `frimi_id` VARCHAR(100),
  `inv_status` VARCHAR(100),
  `mach_code` VARCHAR(100),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `net_amt` DECIMAL(18,2),
  `receiptno` INT,
  `req_id` VARCHAR(100),
  `req_typ` VARCHAR(100),
  `total_dis` DECIMAL(18,2),
  `txn_date` DATE
) ENGINE=InnoDB;

CREATE TABLE rms_pos_gv_types (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `end_date` DATE,
  `gv_code` VARCHAR(100),
  `gv_desc` VARCHAR(200),
  `pop_up` VARCHAR(100),
  `start_date` DATE
) ENGINE=InnoDB;

CREATE TABLE rms_pos_head_para_new (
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
  `text_9` VARCHAR(200)
) ENGINE=InnoDB;

CREATE TABLE rms_pos_itm_disc_rates (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `disc_rate` DECIMAL(18,4),
  `item_code` VARCHAR(100),
  `plu_code` VARCHAR(100),
  `sale_type` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_pos_loy_cus_points (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `cashpoints` DECIMAL(18,2),
  `cust_id` VARCHAR(100),
  `cust_sup_flg` VARCHAR(100),
  `loy_type` VARCHAR(100),
  `min_pnt_bal` DECIMAL(18,2),
  `totpoints` DECIMAL(18,2)
) ENGINE=InnoDB;

CREATE TABLE rms_pos_loy_cust_sup_mas (
  `sbu_code` VARCHAR(100),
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

CREATE TABLE rms_pos_loyalty_txn (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `cust_sup_id` VARCHAR(100),
  `doc_code` VARCHAR(100),
  `doc_no` VARCHAR(100),
  `loyalty_type` VARCHAR(100),
  `mach_code` VARCHAR(100),
  `mem_id` VARCHAR(100),
  `points` DECIMAL(18,2),
  `promo_points` DECIMAL(18,2),
  `receiptno` INT,
  `remarks` VARCHAR(500),
  `txn_date` DATE,
  `upd_flg` VARCHAR(100),
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_pos_pay_details (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `amount` DECIMAL(18,2),
  `comp_code` VARCHAR(100),
  `crm_upd` VARCHAR(100),
  `cust_code` VARCHAR(100),
  `edc_code` VARCHAR(100),
  `loy_code` VARCHAR(100),
  `mach_code` VARCHAR(100),
  `pay_mode` VARCHAR(100),
  `rad_points` DECIMAL(18,2),
  `receiptno` INT,
  `remark` VARCHAR(500),
  `seq_no` INT,
  `txn_date` DATE,
  `upd_status` VARCHAR(100),
  `user_id` VARCHAR(100),
  `voucherno` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_pos_pay_mode (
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

CREATE TABLE rms_pos_promo_bins (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `bin_no` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `promo_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_pos_ref_det (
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
  `rms_upd` VARCHAR(100),
  `seq_no` INT,
  `txn_date` DATE,
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_pos_ref_det_new (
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
  `ref_upd` VARCHAR(100),
  `refundno` INT,
  `rms_upd` VARCHAR(100),
  `seq_no` INT,
  `txn_date` DATE,
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_pos_ref_det_tmp (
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
  `rms_upd` VARCHAR(100),
  `seq_no` INT,
  `txn_date` DATE,
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_pos_ref_mas (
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
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_pos_ref_mas_new (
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
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_pos_ref_mas_tmp (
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
  `updsta` VARCHAR(100),
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_pos_ref_pay_details (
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

CREATE TABLE rms_pos_ref_pay_details_new (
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

CREATE TABLE rms_pos_ref_pay_details_tmp (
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

CREATE TABLE rms_pos_txn_det (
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
  `rms_upd` VARCHAR(100),
  `seq_no` INT,
  `txn_date` DATE,
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_pos_txn_mas (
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
  `remarks` VARCHAR(500),
  `sale_type` VARCHAR(100),
  `staff_comp` VARCHAR(100),
  `staff_name` VARCHAR(200),
  `staff_no` VARCHAR(100),
  `start_time` DATETIME,
  `total_dis` DECIMAL(18,2),
  `txn_date` DATE,
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_pospromcusdt (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `custid` VARCHAR(100),
  `gropid` VARCHAR(100),
  `promid` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_pospromnomin (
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

CREATE TABLE rms_pospromo_coupon_txn (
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

CREATE TABLE rms_pospromocust (
  `custid` VARCHAR(100),
  `promid` VARCHAR(100),
  `txndat` DATE
) ENGINE=InnoDB;

CREATE TABLE rms_pospromodet (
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

CREATE TABLE rms_pospromohead (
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

CREATE TABLE rms_pospromomaxqty (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `item_group` VARCHAR(100),
  `max_qty` DECIMAL(18,3),
  `promo_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_pospromomessage (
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

CREATE TABLE rms_pospromotime (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `crytid` VARCHAR(100),
  `entime` VARCHAR(100),
  `exctim` VARCHAR(100),
  `firetm` VARCHAR(100),
  `linseq` INT,
  `maccod` VARCHAR(100),
  `promid` VARCHAR(100),
  `sttime` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_pospromotxn (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `creaby` VARCHAR(100),
  `creadt` DATETIME,
  `maccod` VARCHAR(100),
  `modiby` VARCHAR(100),
  `modidt` DATETIME,
  `promid` VARCHAR(100),
  `recino` INT,
  `resild` VARCHAR(100),
  `restyp` VARCHAR(100),
  `seqno` INT,
  `txndat` DATE,
  `userid` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_pospromreslt (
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

CREATE TABLE rms_promcoupnpara (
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

CREATE TABLE rms_promo_barcode (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `bar_code` VARCHAR(100),
  `catgry` VARCHAR(100),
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

CREATE TABLE rms_pyemp_master (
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

CREATE TABLE rms_reason_code (
  `sbu_code` VARCHAR(100),
  `cat_code` VARCHAR(100),
  `remarks` VARCHAR(500)
) ENGINE=InnoDB;

CREATE TABLE rms_ref_serials_det (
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
  `rms_upd` VARCHAR(100),
  `seq_no` INT,
  `serial_no` VARCHAR(100),
  `txn_date` DATE,
  `user_id` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_reps_manages (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `address1` VARCHAR(200),
  `address2` VARCHAR(200),
  `address3` VARCHAR(200),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `email` VARCHAR(100),
  `managed_by` VARCHAR(100),
  `mobile_no` VARCHAR(100),
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `nic` VARCHAR(100),
  `passport` VARCHAR(100),
  `rep_class` VARCHAR(100),
  `rep_id` VARCHAR(100),
  `rep_man_flg` VARCHAR(100),
  `repsta` VARCHAR(100),
  `sex` VARCHAR(100),
  `tel_no` VARCHAR(100),
  `title` VARCHAR(100),
  `user_name` VARCHAR(200)
) ENGINE=InnoDB;

CREATE TABLE rms_shortexpire (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `alcqty` DECIMAL(18,3),
  `amount` DECIMAL(18,2),
  `barcode` VARCHAR(100),
  `expdate` DATE,
  `issqty` DECIMAL(18,3),
  `itm_dis_pre` DECIMAL(18,4),
  `itmcode` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rms_tax_rates (
  `sbu_code` VARCHAR(100),
  `tax_code` VARCHAR(100),
  `tax_rate` DECIMAL(18,4)
) ENGINE=InnoDB;

CREATE TABLE rms_users (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `active` VARCHAR(100),
  `cre_by` VARCHAR(100),
  `cre_date` DATETIME,
  `def_sbu` VARCHAR(100),
  `lstlog` DATE,
  `mod_by` VARCHAR(100),
  `mod_date` DATETIME,
  `passwd` VARCHAR(100),
  `pwddat` DATE,
  `sys_allow` VARCHAR(100),
  `user_id` VARCHAR(100),
  `user_name` VARCHAR(200)
) ENGINE=InnoDB;

CREATE TABLE rmsgiftvouch (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `barcod` VARCHAR(100),
  `stacod` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE rmspospromofrdet (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `catcd1` VARCHAR(100),
  `creaby` VARCHAR(100),
  `creadt` DATETIME,
  `plucod` VARCHAR(100),
  `promid` VARCHAR(100),
  `qtyplu` VARCHAR(200)
) ENGINE=InnoDB;

CREATE TABLE rmspospromofrhead (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `catcd1` VARCHAR(100),
  `catcd2` VARCHAR(100),
  `creaby` VARCHAR(100),
  `creadt` DATETIME,
  `plucod` VARCHAR(100),
  `promid` VARCHAR(100),
  `qtyplu` VARCHAR(200)
) ENGINE=InnoDB;

CREATE TABLE rmsthrdprtygv (
  `sbu_code` VARCHAR(100),
  `loc_code` VARCHAR(100),
  `barcod` VARCHAR(100),
  `stacod` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE smsequence (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `curv` INT,
  `seqid` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE smsyspara (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `parcod` VARCHAR(100)
) ENGINE=InnoDB;

CREATE TABLE version (
  `sbucod` VARCHAR(100),
  `loccod` VARCHAR(100),
  `vernam` VARCHAR(100),
  `vernum` VARCHAR(100)
) ENGINE=InnoDB;

-- ===================================================================================================
-- data
-- ===================================================================================================

-- == core head-office data (database) ==
INSERT INTO version (sbucod, loccod, vernam, vernum) VALUES ('001','001','POS','1.0');

INSERT INTO smsyspara (sbucod, loccod, parcod) VALUES ('001','001','PWDCHG');

-- passwords: MD5 lower-case hex of cashier1 / manager1
INSERT INTO rms_users (sbu_code, loc_code, user_id, user_name, def_sbu, passwd, cre_by, cre_date, mod_by, mod_date, sys_allow, active, pwddat, lstlog) VALUES
('001','001','cashier','Demo Cashier','001',MD5('cashier1'),'admin',NOW(),'admin',NOW(),'1','1',CURDATE(),CURDATE()),
('001','001','manager','Demo Manager','001',MD5('manager1'),'admin',NOW(),'admin',NOW(),'2','1',CURDATE(),CURDATE());

INSERT INTO rms_pos_head_para_new (sbu_code, loc_code, head_1, head_2, head_3, cmp_name_1, cmp_name_2, cmp_name_3, telephone, fax, branch, machine_no,
  text_1, text_2, text_3, text_4, text_5, text_6, text_7, text_8, text_9, text_10, text_11, text_12, text_13, text_14, text_15, text_16, text_17, text_18, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','WELCOME','','','Demo Supercentre','12 Main Street, Colombo','','011-2000000','011-2000001','Main Street','001',
 'Thank you, come again','Goods sold are not returnable','','','','','','','','','','','','','','','','','admin',NOW(),'admin',NOW());

INSERT INTO rms_pos_download_parameters (seq, para_code, sbu_code, loc_code, status, days_val, comments, cre_by, cre_date, mod_by, mod_date) VALUES
(1,'ITMMAS','001','001','T',1,'Item master','admin',NOW(),'admin',NOW());

-- items: itm_group = prim_cls(2) + sub_cls(2) + det_cls(2); tax rates by tax_code
INSERT INTO rms_tax_rates (sbu_code, tax_code, tax_rate) VALUES ('001','T0',0),('001','T1',0);
INSERT INTO rms_itemgroup (sbu_code, itm_group, grpct1) VALUES ('001','GR0101','G'),('001','FR0101','F');
INSERT INTO rms_itmmaster (sbu_code, loc_code, plu_code, item_code, itm_desc, ean_code, bar_code, itm_group, prim_cls, sub_cls, det_cls, unit_price, disc_per, ws_disc_per,
  tax_code, counter_no, non_weighable, perish_flg, promo_id, catcd5, catcd7, catcd8, catcd9, catcd10, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','100001','1000001','MILK POWDER 400G','4790001000011','4790001000011','GR0101','GR','01','01',950.00,0,0,'T0','1','Y','0','0','','','','','','admin',NOW(),'admin',NOW()),
('001','001','100002','1000002','TEA 100G','4790001000028','4790001000028','GR0101','GR','01','01',320.00,0,0,'T0','1','Y','0','0','','','','','','admin',NOW(),'admin',NOW()),
('001','001','100003','1000003','BISCUITS 200G','4790001000035','4790001000035','GR0101','GR','01','01',180.00,0,0,'T0','1','Y','0','0','','','','','','admin',NOW(),'admin',NOW()),
('001','001','100004','1000004','CARROTS 1KG','4790001000042','4790001000042','FR0101','FR','01','01',400.00,0,0,'T0','1','N','1','0','','','','','','admin',NOW(),'admin',NOW()),
('001','001','20001','1000020','BEANS LOOSE 1KG','','','FR0101','FR','01','01',300.00,0,0,'T0','1','N','1','0','','','','','','admin',NOW(),'admin',NOW());
-- price-file download options: an FMCG item (S0, 10 % item discount) introduced 3 days ago, a GM item introduced 30 days ago, a
-- cash-and-carry item (CC, left out while CASHNDELI=F), an alternative barcode, short-expiry rows (one already
-- expired) and a price change the price revision picks up.
INSERT INTO rms_itemgroup (sbu_code, itm_group, grpct1) VALUES ('001','S00101','S'),('001','CC0101','C');
INSERT INTO rms_itmmaster (sbu_code, loc_code, plu_code, item_code, itm_desc, ean_code, bar_code, itm_group, prim_cls, sub_cls, det_cls, unit_price, disc_per, ws_disc_per,
  tax_code, counter_no, non_weighable, perish_flg, promo_id, catcd5, catcd7, catcd8, catcd9, catcd10, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','100005','1000005','SOAP 100G','4790001000059','4790001000059','S00101','S0','01','01',120.00,10,0,'T0','1','Y','0','0','','','','','','admin',NOW() - INTERVAL 3 DAY,'admin',NOW()),
('001','001','100006','1000006','RICE 5KG','4790001000066','4790001000066','GR0101','GR','01','01',1100.00,0,0,'T0','1','Y','0','0','','','','','','admin',NOW() - INTERVAL 30 DAY,'admin',NOW()),
('001','001','100007','1000007','SUGAR 50KG BAG','4790001000073','4790001000073','CC0101','CC','01','01',9000.00,0,0,'T0','1','Y','0','0','','','','','','admin',NOW(),'admin',NOW());
INSERT INTO rms_alt_barcode (sbu_code, loc_code, item_code, bar_code, itm_price, cre_by, cre_date) VALUES ('001','001','1000001','2000000000011',940.00,'admin',NOW());
INSERT INTO rms_shortexpire (sbu_code, loc_code, itmcode, barcode, expdate, alcqty, issqty, amount, itm_dis_pre) VALUES
('001','001','1000002','4790001000028',CURDATE() + INTERVAL 5 DAY,10,0,0,10),('001','001','1000003','4790001000035',CURDATE() - INTERVAL 1 DAY,10,0,0,10);
INSERT INTO rms_itmmaster_log (sbu_code, loc_code, plu_code, item_code, txn_date, diff_type, old_price, new_price, comments) VALUES
('001','001','100002','1000002',CURDATE() - INTERVAL 1 DAY,'PRICE',300.00,320.00,'PRICE CHANGE');

INSERT INTO rms_pos_cust_type (sbu_code, loc_code, cust_type, cust_desc, disc_flg, disc_mod, mngval, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','1','GENERAL','N','N',0,'admin',NOW(),'admin',NOW());

INSERT INTO rms_pos_pay_mode (sbu_code, loc_code, pay_mode, pay_desc, dis_flg, dis_amt, dis_bank, dis_cust, dis_remark, dis_vou, dwn_flg, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','cs','01-CASH','N','1','','','','','T','admin',NOW(),'admin',NOW()),
('001','001','cr','02-CREDIT CARD','N',0,'','','','','T','admin',NOW(),'admin',NOW()),
('001','001','gv','03-GIFT VOUCHER','N','1','','','','','T','admin',NOW(),'admin',NOW());


INSERT INTO rms_pos_gv_types (sbu_code, loc_code, gv_code, gv_desc, pop_up, start_date, end_date) VALUES
('001','001','AGV1','GIFT VOUCHER 1000','1',CURDATE() - INTERVAL 30 DAY,CURDATE() + INTERVAL 365 DAY);

INSERT INTO rms_pos_disc_rates (sbu_code, loc_code, cust_type, prim_cls, sub_cls, det_cls, disc_rate, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','1','GR','01','01',0,'admin',NOW(),'admin',NOW());
INSERT INTO rms_pos_itm_disc_rates (sbu_code, loc_code, item_code, plu_code, sale_type, disc_rate) VALUES
('001','001','1000003','100003','1',5);

INSERT INTO rms_pos_counters (sbu_code, loc_code, counter_no, counter_name, text1, text2, text3, text4, text5, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','1','COUNTER 1','','','','','','admin',NOW(),'admin',NOW());


-- card types, BINs and EDC types: EDC section; loyalty customers and their points: CRM section

-- staff (staff sales), sales reps, CRM card types
INSERT INTO rms_pyemp_master (sbucod, loccod, emp_no, epf_no, emp_name, sbu_name, nic_no, creaby, creadt) VALUES
('001','001','E0001','1001','DEMO STAFF MEMBER','Demo Retail','850000001V','admin',NOW()),
('001','001','E0002','001002','SECOND STAFF MEMBER','Demo Retail','860000002V','admin',NOW());
INSERT INTO rms_reps_manages (sbu_code, loc_code, rep_man_flg, rep_id, title, user_name, sex, address1, address2, address3, nic, passport, email, tel_no, mobile_no,
  managed_by, rep_class, repsta, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','R','R001','MR','DEMO REP','M','','','','','','','','','','A','A','admin',NOW(),'admin',NOW());
INSERT INTO rms_crm_card_types (sbu_code, card_type_id, card_type_des, card_remarks) VALUES
('001','SIL','SILVER',''),('001','GOL','GOLD','');

INSERT INTO rms_reason_code (sbu_code, cat_code, remarks) VALUES ('001','RF','CUSTOMER RETURN');

INSERT INTO smsequence (sbucod, loccod, seqid, curv) VALUES ('001','001','COUPON',0);

-- staff sale type S with 5 % on GR/01/01, a price-revision item (catcd8 '1'), a gift-voucher item (G0), promo barcode
-- 4444440000017 (MILK POWDER at 10 % off) and the price-off item (catgry ITEMOFF: BISCUITS 200G at 20 % off)
INSERT INTO rms_pos_cust_type (sbu_code, loc_code, cust_type, cust_desc, disc_flg, disc_mod, mngval, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','S','STAFF','T','N',0,'admin',NOW(),'admin',NOW());
INSERT INTO rms_pos_disc_rates (sbu_code, loc_code, cust_type, prim_cls, sub_cls, det_cls, disc_rate, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','S','GR','01','01',5,'admin',NOW(),'admin',NOW());
INSERT INTO rms_itemgroup (sbu_code, itm_group, grpct1) VALUES ('001','G00101','G');
INSERT INTO rms_itmmaster (sbu_code, loc_code, plu_code, item_code, itm_desc, ean_code, bar_code, itm_group, prim_cls, sub_cls, det_cls, unit_price, disc_per, ws_disc_per,
  tax_code, counter_no, non_weighable, perish_flg, promo_id, catcd5, catcd7, catcd8, catcd9, catcd10, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','100008','1000008','LUNCH PACKET','4790001000080','4790001000080','GR0101','GR','01','01',250.00,0,0,'T0','1','Y','0','0','','','1','','','admin',NOW(),'admin',NOW()),
('001','001','100009','1000009','GIFT VOUCHER 1000','4790001000097','4790001000097','G00101','G0','01','01',1000.00,0,0,'T0','1','Y','0','0','','','','','','admin',NOW(),'admin',NOW());
INSERT INTO rms_promo_barcode (sbu_code, loc_code, bar_code, catgry, item_code, itm_disc, promo_al_qty, promo_is_qty, promo_stdt, promo_endt, promo_rem, cre_by, cre_date) VALUES
('001','001','4444440000017','PROMO','1000001',10,100,0,CURDATE() - INTERVAL 30 DAY,CURDATE() + INTERVAL 365 DAY,'','admin',NOW()),
('001','001','4444440000031','ITEMOFF','1000003',20,100,0,CURDATE() - INTERVAL 30 DAY,CURDATE() + INTERVAL 365 DAY,'','admin',NOW());

-- == promotions and discounts (database) ==
-- discounts: customer type 1 on GR/01/01 at 0 %, item 1000003 (BISCUITS 200G) at 5 % (core section above).
-- one promotion 1001: bill value >= 50000 gives a 5 % bill discount (gift vouchers, prim_cls G0, excluded);
-- the threshold keeps it out of ordinary test sales. Promotion ids are numbers: finalize reads each fired
-- promotion's id with Integer.parseInt (BillFrmFinalize savePosData).
INSERT INTO rms_pospromohead (sbucod, loccod, promid, descri, pstadt, penddt, status, `repeat`, displu) VALUES
('001','001','1001','BILL VALUE 5% OFF',CURDATE() - INTERVAL 30 DAY,CURDATE() + INTERVAL 365 DAY,'T','0','');
INSERT INTO rms_pospromodet (sbucod, loccod, promid, critno, eveord, exper1, exper2, exper3, printb) VALUES
('001','001','1001','C1',1,'BILLVALUE >= 50000','and RESULTTYPE = R1','','Y');
INSERT INTO rms_pospromreslt (sbucod, loccod, promid, reslid, restyp, restxt, distyp, distxt, disamt, itmcod, plucod, maxqty, prmqty, creaby, creadt, modiby, modidt) VALUES
('001','001','1001','R1','B','BILLDISC 5 EXCLUDEGROUP G0----','D','5% BILL DISCOUNT',0,'','',0,0,'admin',NOW(),'admin',NOW());
-- price-off promotion 901: MILK POWDER (PLU 100001) on a bill of 500 to 100000 draws a price-off item from
-- rms_promo_barcode (catgry ITEMOFF, core section) that the customer may take at its discount
INSERT INTO rms_pospromohead (sbucod, loccod, promid, descri, pstadt, penddt, status, `repeat`, displu) VALUES
('001','001','901','PRICE OFF OFFER #ITEMOFF#',CURDATE() - INTERVAL 30 DAY,CURDATE() + INTERVAL 365 DAY,'T','0','');
INSERT INTO rms_pospromodet (sbucod, loccod, promid, critno, eveord, exper1, exper2, exper3, printb) VALUES
('001','001','901','C1',1,'ITEMOFF = OFFGRP NOMI 1','and RESULTTYPE = R1','','Y');
INSERT INTO rms_pospromnomin (sbucod, loccod, promid, catcd1, itmcod, plucod, creaby, creadt) VALUES
('001','001','901','OFFGRP','1000001','100001','admin',NOW());
INSERT INTO rms_pospromreslt (sbucod, loccod, promid, reslid, restyp, restxt, distyp, distxt, disamt, itmcod, plucod, maxqty, prmqty, creaby, creadt, modiby, modidt) VALUES
('001','001','901','R1','I','PRICEOFF FROM 500 TO ANY ANY 100000','D','PRICE OFF OFFER',0,'','',0,0,'admin',NOW(),'admin',NOW());
-- coupon promotion 2001: bill value >= 20000 gives a coupon (result type C) with reprint flag distyp 'D', which
-- makes finalize ask a non-loyalty customer's name, NIC and mobile (BillFrmEnterCustomerInfo) for the SMS/coupon
-- follow-up; the coupon texts come from promcoupnpara. The threshold keeps it out of ordinary test sales.
INSERT INTO rms_pospromohead (sbucod, loccod, promid, descri, pstadt, penddt, status, `repeat`, displu) VALUES
('001','001','2001','SMS COUPON',CURDATE() - INTERVAL 30 DAY,CURDATE() + INTERVAL 365 DAY,'T','0','');
INSERT INTO rms_pospromodet (sbucod, loccod, promid, critno, eveord, exper1, exper2, exper3, printb) VALUES
('001','001','2001','C1',1,'BILLVALUE >= 20000','and RESULTTYPE = R1','','Y');
INSERT INTO rms_pospromreslt (sbucod, loccod, promid, reslid, restyp, restxt, distyp, distxt, disamt, itmcod, plucod, maxqty, prmqty, creaby, creadt, modiby, modidt) VALUES
('001','001','2001','R1','C','','D','COUPON: PLEASE TAKE THE CUSTOMER NAME AND MOBILE',0,'','',0,0,'admin',NOW(),'admin',NOW());
INSERT INTO rms_promcoupnpara (sbucod, loccod, promid, reslid, text01, text02, text03, text04, text05, text06, text07, text08, text09, text10) VALUES
('001','001','2001','R1','SMS COUPON','Keep this coupon for the monthly draw','','','','','','','WE WILL SEND YOU AN SMS','1');
-- free-item promotion FR01: 2 x TEA 100G (PLU 100002) on the bill gives 1 x BISCUITS 200G (PLU 100003) free
-- (head: nominated PLUs and quantities, catcd1 'T' = active; det: the free PLUs and quantities, comma/colon lists)
INSERT INTO rmspospromofrhead (sbucod, loccod, plucod, qtyplu, promid, catcd1, catcd2, creaby, creadt) VALUES
('001','001','100002','2','FR01','T','','admin',NOW());
INSERT INTO rmspospromofrdet (sbucod, loccod, plucod, qtyplu, promid, catcd1, creaby, creadt) VALUES
('001','001','100003','1','FR01','T','admin',NOW());

-- == EDC (EDC) ==
-- Head-office copies of the card terminal reference rows in db/posdb-data.sql (EDC section), brought by the
-- download. They replace any card type / BIN / EDC type rows above, so BIN 411111 (the stand-in's test card)
-- maps to exactly one card type whose name is in the finalize card list.
DELETE FROM rms_pos_card_type;
DELETE FROM rms_pos_bank_bin_types;
DELETE FROM rms_pos_edc_types;
INSERT INTO rms_pos_edc_types (sbu_code, loc_code, edc_code, comp_name, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','01','HNB','admin',NOW(),'admin',NOW()),
('001','001','02','HSBC','admin',NOW(),'admin',NOW());
INSERT INTO rms_pos_card_type (sbu_code, loc_code, comp_code, comp_name, binlen, catcd1, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','VI','VISA',6,'0','admin',NOW(),'admin',NOW()),
('001','001','MC','MASTER',6,'0','admin',NOW(),'admin',NOW()),
('001','001','OT','OTHER CARDS',6,'1','admin',NOW(),'admin',NOW());
INSERT INTO rms_pos_bank_bin_types (sbu_code, loc_code, bank_comp_code, bank_name, bin_no, rpd_comp_code, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','VI','VISA','411111','VI','admin',NOW(),'admin',NOW());


-- == FriMi (FriMi) ==
-- FriMi ids per location (head: mid, merchant ref, URL) and machine (det: terminal id) for
-- FDFileDownloadMainCtrl.downloadFrimiInfo; the URL points at the FriMi stand-in (stubs/java/frimi/FrimiServer).
INSERT INTO rms_pos_frimi_ids_head (sbucod, loccod, locmid, mercid, frmurl, cre_by, cre_date) VALUES
('001','001','200100000001','M001001','http://127.0.0.1:18089/frimi','admin',NOW());
INSERT INTO rms_pos_frimi_ids_det (sbucod, loccod, maccod, postid) VALUES ('001','001','001','10001');
INSERT INTO rms_pos_pay_mode (sbu_code, loc_code, pay_mode, pay_desc, dis_flg, dis_amt, dis_bank, dis_cust, dis_remark, dis_vou, dwn_flg, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','fm','04-FRIMI','N','1','','','','','T','admin',NOW(),'admin',NOW());


-- == CRM (CRM) ==
-- pay mode ly = loyalty points redemption through the CRM (BillFrmFinalize -> BillCustomerRedeemeInfo)
INSERT INTO rms_pos_pay_mode (sbu_code, loc_code, pay_mode, pay_desc, dis_flg, dis_amt, dis_bank, dis_cust, dis_remark, dis_vou, dwn_flg, cre_by, cre_date, mod_by, mod_date) VALUES
('001','001','ly','05-LOYALTY REDEEM','N','1','','','','','T','admin',NOW(),'admin',NOW());
-- third-party gift-voucher type (checked on the CRM stand-in's MARKSYS.rmsthrdprtygv); GV1 is in the core section
INSERT INTO rms_pos_gv_types (sbu_code, loc_code, gv_code, gv_desc, pop_up, start_date, end_date) VALUES
('001','001','OTP1','THIRD PARTY VOUCHER','2',CURDATE() - INTERVAL 30 DAY,CURDATE() + INTERVAL 365 DAY);
-- loyalty customers known to the CRM stand-in (stubs/crm.sql): card barcode = '110' + the 10-digit card number
-- (cust_sup_id, parent_no, cust_id). 7000000028 and 7000000035 are INVLD here, so the POS asks the CRM,
-- which holds 7000000028 as valid and 7000000035 as expired.
INSERT INTO rms_pos_loy_cust_sup_mas (sbu_code, cust_sup_id, cust_sup_flg, name, address1, address2, address3, telno, faxno, mobile, email, nic, expdt, parent_no, card_type, pntofd, cussta, catcd1) VALUES
('001','7000000011','C','NIMAL PERERA','11 Galle Road','Colombo','','0112700011','','0777000011','','700000011V',CURDATE() + INTERVAL 365 DAY,'7000000011','SIL','1','VLD',''),
('001','7000000028','C','KAMALA SILVA','28 Temple Road','Kandy','','0812700028','','0777000028','','700000028V',CURDATE() + INTERVAL 365 DAY,'7000000028','SIL','1','INVLD',''),
('001','7000000035','C','SUNIL FERNANDO','35 Sea Street','Negombo','','0312700035','','0777000035','','700000035V',CURDATE() - INTERVAL 30 DAY,'7000000035','GOL','1','INVLD','');
INSERT INTO rms_pos_loy_cus_points (sbu_code, loc_code, loy_type, cust_id, cust_sup_flg, totpoints, cashpoints, min_pnt_bal) VALUES
('001','001','110','7000000011','C',500,0,0),
('001','001','110','7000000028','C',120,0,0),
('001','001','110','7000000035','C',80,0,0);
