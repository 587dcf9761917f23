package com.synovia.staffLtd.activity;

import com.synovia.staffLtd.R;

/**
 * Bank account for payouts: account name, bank and card number. RESULT_OK makes the profile
 * reload.
 */
public class SetBankActivity extends AccountEditActivity {
    /**
     * All three fields are required; the card number is sent as its trimmed text, as a string.
     */
    public SetBankActivity() {
        super(R.layout.activity_set_bank, R.string.bank_title, "staff/account/bank",
                R.string.bank_empty, R.string.修改成功,
                new String[]{"account_name", "bank_name", "bank_card"},
                new int[]{R.id.et_account_name, R.id.et_bank_name, R.id.et_bank_card});
    }
}
