package com.artifex.mupdfdemo;

public final class R {
    public static final class animator {
        public static final int info=0x7f060000;
    }
    public static final class color {
        public static final int busy_indicator=0x7f0d004d;
        public static final int button_normal=0x7f0d0052;
        public static final int button_pressed=0x7f0d0053;
        public static final int canvas=0x7f0d0056;
        public static final int page_indicator=0x7f0d00e4;
        public static final int seek_progress=0x7f0d011e;
        public static final int seek_thumb=0x7f0d011f;
        public static final int text_border_focused=0x7f0d0138;
        public static final int text_border_normal=0x7f0d0139;
        public static final int text_border_pressed=0x7f0d013a;
        public static final int text_normal_=0x7f0d0148;
        public static final int text_pressed_=0x7f0d0149;
        public static final int toolbar=0x7f0d014d;
    }
    public static final class drawable {
        public static final int pdf_busy=0x7f020145;
    }
    public static final class id {
        public static final int page=0x7f0f058b;
        public static final int title=0x7f0f0015;
        public static final int webview=0x7f0f001a;
    }
    public static final class layout {
        public static final int pdf_outline_entry=0x7f040175;
        public static final int pdf_print_dialog=0x7f040176;
        public static final int pdf_textentry=0x7f040177;
    }
    public static final class mipmap {
        public static final int pdf_back=0x7f0301bf;
    }
    public static final class string {
        public static final int accept=0x7f080097;
        public static final int app_name=0x7f08009c;
        public static final int cannot_open_buffer=0x7f0800d9;
        public static final int cannot_open_document=0x7f0800da;
        public static final int cannot_open_document_Reason=0x7f0800db;
        public static final int cannot_open_file_Path=0x7f0800dc;
        public static final int choose_value=0x7f080107;
        public static final int copied_to_clipboard=0x7f080124;
        public static final int copy=0x7f080125;
        public static final int copy_text=0x7f080126;
        public static final int copy_text_to_the_clipboard=0x7f080127;
        public static final int dismiss=0x7f08012d;
        public static final int document_has_changes_save_them_=0x7f080132;
        public static final int draw_annotation=0x7f080133;
        public static final int edit_annotations=0x7f080136;
        public static final int enter_password=0x7f080137;
        public static final int entering_reflow_mode=0x7f080138;
        public static final int fill_out_text_field=0x7f080143;
        public static final int format_currently_not_supported=0x7f080159;
        public static final int highlight=0x7f08016e;
        public static final int ink=0x7f08018e;
        public static final int leaving_reflow_mode=0x7f080190;
        public static final int more=0x7f0801ae;
        public static final int mupdf_cancel=0x7f0801af;
        public static final int mupdf_delete=0x7f0801b0;
        public static final int no=0x7f0801b6;
        public static final int no_further_occurrences_found=0x7f0801b9;
        public static final int no_media_hint=0x7f0801bb;
        public static final int no_media_warning=0x7f0801bc;
        public static final int no_text_selected=0x7f0801bf;
        public static final int not_supported=0x7f0801c3;
        public static final int nothing_to_save=0x7f0801c5;
        public static final int okay=0x7f0801c6;
        public static final int outline_title=0x7f0801c7;
        public static final int parent_directory=0x7f0801c8;
        public static final int picker_title_App_Ver_Dir=0x7f0801da;
        public static final int print=0x7f0801dd;
        public static final int print_failed=0x7f0801de;
        public static final int save=0x7f080226;
        public static final int search=0x7f080228;
        public static final int search_backwards=0x7f080229;
        public static final int search_document=0x7f08022a;
        public static final int search_forwards=0x7f08022b;
        public static final int searching_=0x7f08022c;
        public static final int select=0x7f08022d;
        public static final int select_text=0x7f08022e;
        public static final int strike_out=0x7f080241;
        public static final int text_not_found=0x7f080251;
        public static final int toggle_links=0x7f080260;
        public static final int toggle_reflow_mode=0x7f080261;
        public static final int underline=0x7f080262;
        public static final int version=0x7f080266;
        public static final int yes=0x7f080269;
    }
}
