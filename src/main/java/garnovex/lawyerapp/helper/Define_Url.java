/*
 * Central list of server endpoint addresses, one public static String per server script, all on
 * the same host; request code such as notificatioService reads these fields when building Volley
 * requests. The fields are non-final, so an assignment anywhere in the app changes the address
 * every later request uses.
 */
package garnovex.lawyerapp.helper;

public class Define_Url {



    // Login Api

   public  static String urlStartup = "http://lawyer-api.example/lawyer/lawyer_app_json/start_up.php";

   public static String loginUrl        = "http://lawyer-api.example/lawyer/lawyer_app_json/login.php";

   public static String lawyerRegistration = "http://lawyer-api.example/lawyer/lawyer_app_json/lawyer_registration.php";

   public static String resendOtp = "http://lawyer-api.example/lawyer/lawyer_app_json/resend_otp_after_lawyer_registration.php";

   public static String termsAndConditions = "http://lawyer-api.example/lawyer/lawyer_app_json/accept_t_and_c.php";

   public static String caseSearch = "http://lawyer-api.example/lawyer/lawyer_app_json/search_cases.php";

   public static String listCourtBuildings = "http://lawyer-api.example/lawyer/lawyer_app_json/attach_building.php";

   public static String listOfCourtRooms = "http://lawyer-api.example/lawyer/lawyer_app_json/list_of_court_rooms.php";

   public static String bossList = "http://lawyer-api.example/lawyer/lawyer_app_json/boss_by_date.php";

   public static String courtRoomsDetails =   "http://lawyer-api.example/lawyer/lawyer_app_json/court_room_details.php";

   /**
    * getCaseDetailsUpdate and updateCaseDetails target different scripts, get_case_details_update
    * and case_transaction_update, so pick by script, not by the similar names.
    */
   public static String getCaseDetailsUpdate = "http://lawyer-api.example/lawyer/lawyer_app_json/get_case_details_update.php";

   public static String uploadProfileImage  = "http://lawyer-api.example/lawyer/lawyer_app_json/profile_update.php";

   public static String uploadPDF = "http://lawyer-api.example/lawyer/lawyer_app_json/upload_pdf_file.php";

   public static String firmDetail = "http://lawyer-api.example/lawyer/lawyer_app_json/firm_detail.php";

   /**
    * lawyerCaseDetails targets the script keyed by lawyer id, while caseDetails targets the
    * case_detail script.
    */
   public static String lawyerCaseDetails = "http://lawyer-api.example/lawyer/lawyer_app_json/case_details_of_lawyer_id.php";

   public static String dailyCaseTransaction = "http://lawyer-api.example/lawyer/lawyer_app_json/case_daily_transaction.php";

   public static String caseDetails = "http://lawyer-api.example/lawyer/lawyer_app_json/case_detail.php";

   public static String autoFillData = "http://lawyer-api.example/lawyer/lawyer_app_json/autocomplete_data.php";

   public static String updateCaseDetails = "http://lawyer-api.example/lawyer/lawyer_app_json/case_transaction_update.php";

   public static String lawyerRemove = "http://lawyer-api.example/lawyer/lawyer_app_json/remove_lawyer.php";

   public static String newCaseRegistration = "http://lawyer-api.example/lawyer/lawyer_app_json/new_cases_registration.php";

   public static String partyDetails = "http://lawyer-api.example/lawyer/lawyer_app_json/case_details_all_parties.php";
   public static String EditParty = "http://lawyer-api.example/lawyer/lawyer_app_json/case_party_details_add_update.php";
   public static String caseTransfer = "http://lawyer-api.example/lawyer/lawyer_app_json/case_transfer.php";
   /**
    * caseTransfer and caseTransferCourt are separate scripts; this one points at
    * case_transfer_new.
    */
   public static String caseTransferCourt = "http://lawyer-api.example/lawyer/lawyer_app_json/case_transfer_new.php";
   public static String sendNotification = "http://lawyer-api.example/lawyer/lawyer_app_json/send_notification.php";
   /**
    * Used by notificatioService for both the enquiry poll and the delivered-status update, told
    * apart by the mode parameter.
    */
   public static String getNotifications = "http://lawyer-api.example/lawyer/lawyer_app_json/get_notification.php";
   /**
    * Despite the name, this points at the court-room floor detail script.
    */
   public static String getCourtType = "http://lawyer-api.example/lawyer/lawyer_app_json/court_rooms_floor_detail.php";
   /**
    * laywerHoliday and lawyerHoliday differ by one letter and point at different scripts, the
    * holiday script and the holiday_confirm script; choose by the script.
    */
   public static String laywerHoliday = "http://lawyer-api.example/lawyer/lawyer_app_json/holiday.php";
   public static String lawyerHoliday = "http://lawyer-api.example/lawyer/lawyer_app_json/holiday_confirm.php";
   /**
    * Unlike the others, this one sits outside the lawyer_app_json folder and selects its action
    * through the query string after json.php.
    */
   public static String changePassword = "http://lawyer-api.example/lawyer/json.php?/change_password";
   /**
    * courtHolidays targets the holiday_confirm variant that takes date and day; cancelHolidays is
    * its own script.
    */
   public static String courtHolidays = "http://lawyer-api.example/lawyer/lawyer_app_json/holiday_confirm_with_date_and_day.php";
   public static String cancelHolidays = "http://lawyer-api.example/lawyer/lawyer_app_json/cancel_holidays.php";

}
